/*
 * Dialog button handler that only dismisses the dialog and makes no change to the
 * CreateGroupActivity it holds.
 */
package lanvavia.busbell2.activity;

import android.content.DialogInterface;

class CreateGroupCancelListener implements DialogInterface.OnClickListener
{
	final CreateGroupActivity	createGroupActivity;

	CreateGroupCancelListener(CreateGroupActivity cga)
	{
		createGroupActivity = cga;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(DialogInterface pDialog, int pID)
	{
		pDialog.dismiss();
	}
}
