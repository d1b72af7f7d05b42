/*
 * Handles the cancel button of yes/no and three-answer dialogs: dismisses the dialog, reports
 * choice 2 to the callback if one is set, and clears BellDialog.current.
 */
package lanvavia.busbell2.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final BellDialog dialog;
	
	CancelClickListener(BellDialog bellDialog) {
		dialog = bellDialog;
	}
	
	public void onClick( View view )
	{
		dialog.dismiss();
		if(dialog.listener!=null) {
			dialog.listener.onChoice(2);
		}
		if(BellDialog.current!=null) {
			BellDialog.current=null;
		}
	}
}
