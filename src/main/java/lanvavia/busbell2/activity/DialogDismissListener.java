/*
 * Click listener that dismisses the dialog it was built with. SettingsFragment attaches it to a
 * sub-screen dialog's home area.
 */
package lanvavia.busbell2.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{
	private final Dialog dialog;

	DialogDismissListener(Dialog dialog){
		this.dialog = dialog;
	}
	@Override
    public void onClick(View view) {
		dialog.dismiss();
    }

}//DialogDismissListener
