/*
 * Handles the ok button of a type-1 dialog in place of OkClickListener, with the same steps:
 * dismiss the dialog, report choice 1 if a callback is set, and clear BellDialog.current.
 */
package lanvavia.busbell2.view;

import android.view.View;

class OkAltClickListener  implements View.OnClickListener {
	
	final BellDialog dialog;
	
	OkAltClickListener(BellDialog bellDialog) {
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
