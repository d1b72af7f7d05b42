/*
 * On confirm, rebuilds CreateGroupActivity.selectedBells from the items whose checked flag is set,
 * then refreshes the activity's bell list.
 */
package lanvavia.busbell2.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import lanvavia.busbell2.db.AlarmLocation;

class CreateGroupConfirmListener implements DialogInterface.OnClickListener
{
	final CreateGroupActivity	createGroupActivity;
	private final boolean[]		checked;
	private final ArrayList		items;

	CreateGroupConfirmListener(CreateGroupActivity cga, ArrayList itms, boolean[] chk)
	{
		createGroupActivity = cga;
		items = itms;
		checked = chk;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(DialogInterface pDialog, int pID)
	{
		createGroupActivity.selectedBells = new ArrayList<AlarmLocation>();

		// items and checked must line up by index, and checked needs at least items.size()
		// entries; each chosen item is cast to AlarmLocation.
		for (int i = 0; i < items.size(); i++)
		{
			if (checked[i])
			{
				createGroupActivity.selectedBells.add((AlarmLocation) items.get(i));
			}
		}

		createGroupActivity.refreshBellList();
	}
}
