/*
 * Stores the tapped row index in the shared AppUtils.selectedIndex, logs it, then passes it to the
 * ItemListener.
 */
package lanvavia.busbell2.c;

import android.content.DialogInterface;
import android.util.Log;

class ChoiceClickListener implements DialogInterface.OnClickListener{
	private final ItemListener listener;
	ChoiceClickListener(ItemListener listener) {this.listener = listener;}
	@Override
	public void onClick(DialogInterface d, int which) {
		Log.e("which", ""+which);
		AppUtils.selectedIndex = which;
		listener.onItemSelected(which);
	}
}
