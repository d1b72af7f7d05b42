/*
 * Confirmation callback for deleting the group being edited. Only choice 1 acts: it logs an
 * analytics event, cancels the group's alarms, and deletes the group by uid through AppState's
 * handler. It then closes the editor with a slide-right transition and refreshes the group list in
 * BellActivity.
 */
package lanvavia.busbell2.activity;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.view.DialogCallback;

class GroupDeleteListener implements DialogCallback
{
	final CreateGroupActivity	createGroupActivity;

	GroupDeleteListener(CreateGroupActivity cga)
	{
		createGroupActivity = cga;
	}

	//-------------------------------------------------------------

	@Override
	public void onChoice(int pChoice)
	{
		if (pChoice == 1)
		{
			AppState.getInstance().getTracker()
					.send(com.google.analytics.tracking.android.MapBuilder.createEvent("group", "delete_group", "User delete Group", null).build());

			int editingId = createGroupActivity.editingGroup.getUid();

			createGroupActivity.cancelGroupAlarms(createGroupActivity.editingGroup);
			AppState.getInstance().getHandler().deleteGroup(editingId);

			createGroupActivity.finish();

			createGroupActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

			createGroupActivity.bellActivity.refreshGroupList();
		}
	}
}
