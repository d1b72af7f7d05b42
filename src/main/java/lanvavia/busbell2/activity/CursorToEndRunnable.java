/*
 * Places the EditText cursor after its last character, so a field holding 5 characters gets
 * selection index 5.
 */
package lanvavia.busbell2.activity;

import android.widget.EditText;

class CursorToEndRunnable
  implements Runnable
{
  private final EditText editText;
  final BellActivity activity;

CursorToEndRunnable(BellActivity bellActivity, EditText text)
  {
     activity = bellActivity;
     editText = text;
  }

  @Override
  public void run()
  {
  	editText.setSelection(editText.getText().length());
  }
}
