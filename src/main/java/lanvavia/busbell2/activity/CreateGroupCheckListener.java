/*
 * Writes each tick or untick of a multi-choice dialog into the checked array it was given, by item
 * position; CreateGroupConfirmListener reads such an array by the same index.
 */
package lanvavia.busbell2.activity;

import android.content.DialogInterface;

class CreateGroupCheckListener implements DialogInterface.OnMultiChoiceClickListener
{
	final CreateGroupActivity	createGroupActivity;
	private final boolean[]		checked;

	CreateGroupCheckListener(CreateGroupActivity cga, boolean[] chk)
	{
		createGroupActivity = cga;
		checked = chk;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(DialogInterface dialog, int which, boolean val)
	{
		checked[which] = val;
	}
}
