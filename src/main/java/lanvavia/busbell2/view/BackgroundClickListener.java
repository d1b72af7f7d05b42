/*
 * Handles the background button of a type-4 BellDialog: it dismisses the dialog, reports choice 3
 * to the dialog's callback if one is set, and clears the static BellDialog.current.
 */
package lanvavia.busbell2.view;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
	
	final BellDialog dialog;
	
	BackgroundClickListener(BellDialog bellDialog) {
		dialog = bellDialog;
	}
	
	public void onClick( View view )
	{
		dialog.dismiss();
		if(dialog.listener!=null) {
			dialog.listener.onChoice(3);
		}		
		if(BellDialog.current!=null) {
			BellDialog.current=null;
		}
	}
}
