/*
 * Confirmation callback for disabling an alarm from the settings screen. Only choice 1 acts: it
 * logs an analytics event, removes AppState's selected bell through the static BellActivity
 * reference, and closes the settings activity.
 */
package lanvavia.busbell2.activity;

import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.view.DialogCallback;

class DisableAlarmListener implements DialogCallback
{
	final CustomSetting	customSetting;

	DisableAlarmListener(CustomSetting cs)
	{
		customSetting = cs;
	}

	//-------------------------------------------------------------

	@Override
	public void onChoice(int pChoice)
	{
		if (pChoice == 1)
		{
			AppState.getInstance().getTracker()
					.send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", "button_press", "Disable alarm in settings", null).build());

			AlarmLocation bell = AppState.getInstance().getSelectedBell();

			CustomSetting.bellActivity.removeSelectedBell(bell.getId());

			customSetting.finish();
		}
	}
}
