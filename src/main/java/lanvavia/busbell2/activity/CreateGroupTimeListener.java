/*
 * Copies the time chosen in a time picker into the static CreateGroupActivity.pickedTime and
 * refreshes the activity's time text.
 */
package lanvavia.busbell2.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CreateGroupTimeListener implements TimePickerDialog.OnTimeSetListener
{
	final CreateGroupActivity	createGroupActivity;

	CreateGroupTimeListener(CreateGroupActivity cga)
	{
		createGroupActivity = cga;
	}

	//-------------------------------------------------------------

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute)
	{
		// Only the hour and minute are set; the date and the other fields of pickedTime keep their
		// values.
		CreateGroupActivity.pickedTime.set(Calendar.HOUR_OF_DAY, hour);
		CreateGroupActivity.pickedTime.set(Calendar.MINUTE, minute);

		createGroupActivity.updateTimeText();
	}
}
