/*
 * Handles the ok button of dialog types 2 to 4: dismisses the dialog, reports choice 1 to any
 * callback, then clears BellDialog.current.
 */
package lanvavia.busbell2.view;

import android.view.View;

class OkClickListener  implements View.OnClickListener {
	
	final BellDialog dialog;
	
	OkClickListener(BellDialog bellDialog) {
		dialog = bellDialog;
	}
	
	public void onClick( View view )
	{
		dialog.dismiss();
		if(dialog.listener!=null) {
			dialog.listener.onChoice(1);
		}
		if(BellDialog.current!=null) {
			BellDialog.current=null;
		}
	}
}
