/*
 * Edits one weekly group. onCreate loads the group that AppState holds into the name box, the day
 * boxes and pickedTime. The bell button edits selectedBells through a multi-choice dialog.
 * saveGroup first cancels an existing group's old alarms through BellActivity, then rewrites its
 * row and member mappings, and sets one repeating broadcast for each checked day. The statics
 * pickedTime and bellActivity are reassigned on every onCreate.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.db.BusbellDao;
import lanvavia.busbell2.db.TaskSchedule;
import lanvavia.busbell2.receiver.GroupReceiver;
import lanvavia.busbell2.view.BellDialog;

/**
 * Creates a group (AppState's item listener null) or maintains the one it holds: name, week days,
 * time and bells chosen from the bookmarks. Saving stores the group, its members and a weekly
 * alarm for each chosen day.
 */
public class CreateGroupActivity extends Activity implements View.OnClickListener {
	static Calendar pickedTime = Calendar.getInstance();
	static BellActivity bellActivity = null;

	/** Week days from Sunday (Calendar.SUNDAY, 1) to Saturday (7). */
	private static final int[] DAY_BOXES = { R.id.chk_group_sun, R.id.chk_group_mon, R.id.chk_group_tue,
			R.id.chk_group_wed, R.id.chk_group_thu, R.id.chk_group_fri, R.id.chk_group_sat };

	/**
	 * Null when creating; otherwise saveGroup changes this same object and updates it.
	 */
	TaskSchedule editingGroup = null;
	ArrayList<AlarmLocation> selectedBells = new ArrayList<AlarmLocation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		bellActivity = AppState.getInstance().getActivity();
		editingGroup = AppState.getInstance().getSelectedGroup();
		pickedTime = Calendar.getInstance();
		if (editingGroup != null) {
			((EditText) findViewById(R.id.edtxt_group_name)).setText(editingGroup.getName());
			// Only an exact "T" checks a box; any other value, null included, leaves it unchecked
			// without failing.
			String[] days = days(editingGroup);
			for (int i = 0; i < 7; i++) {
				((CheckBox) findViewById(DAY_BOXES[i])).setChecked("T".equals(days[i]));
			}
			// Times are stored as "HH:mm" by timeString; a value that doesn't split into two parts
			// leaves pickedTime at the current time.
			String[] time = editingGroup.getTimeString().split(":");
			if (time.length == 2) {
				pickedTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
				pickedTime.set(Calendar.MINUTE, Integer.parseInt(time[1]));
			}
			// Replaces the empty list with the group's stored members, so the dialog and the list
			// start from them.
			selectedBells = AppState.getInstance().getHandler().getBusbellsInGroup(editingGroup.getUid());
			// Made visible only here, when an existing group is being edited.
			findViewById(R.id.btn_group_delete).setVisibility(View.VISIBLE);
		}
		int[] buttons = { R.id.txt_group_time, R.id.btn_group_bells, R.id.btn_group_save,
				R.id.btn_group_delete, R.id.btn_group_cancel };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		refreshBellList();
		updateTimeText();
	}

	private static String[] days(TaskSchedule g) {
		return new String[] { g.getSunday(), g.getMonday(), g.getTuesday(), g.getWednesday(),
				g.getThursday(), g.getFriday(), g.getSaturday() };
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_group_time:
				new TimePickerDialog(this, new CreateGroupTimeListener(this),
						pickedTime.get(Calendar.HOUR_OF_DAY), pickedTime.get(Calendar.MINUTE), true).show();
				break;
			case R.id.btn_group_bells:
				chooseBells();
				break;
			case R.id.btn_group_save:
				saveGroup();
				break;
			case R.id.btn_group_delete:
				BellDialog.showDialogWithListener(this, 3, getString(R.string.are_you_sure),
						getString(R.string.group_delete_confirm), new GroupDeleteListener(this));
				break;
			case R.id.btn_group_cancel:
				onBackPressed();
				break;
		}
	}

	/** Multi-choice dialog over the bookmarks, the current members checked. */
	private void chooseBells() {
		ArrayList items = AppState.getInstance().getHandler().getFavoriteBusbells();
		String[] names = new String[items.size()];
		boolean[] checked = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++) {
			AlarmLocation bell = (AlarmLocation) items.get(i);
			names[i] = bell.getName();
			for (AlarmLocation member : selectedBells) {
				// A bookmark starts checked when any current member has the same id; with no
				// members, nothing is checked.
				checked[i] |= member.getId() == bell.getId();
			}
		}
		// The same checked array object goes to both the check listener and the confirm listener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.group_choose_bells)
				.setMultiChoiceItems(names, checked, new CreateGroupCheckListener(this, checked))
				.setPositiveButton(R.string.label_ok, new CreateGroupConfirmListener(this, items, checked))
				.setNegativeButton(R.string.label_cancel, new CreateGroupCancelListener(this))
				.show();
	}

	/** Lists the chosen bells' names. */
	void refreshBellList() {
		LinearLayout list = (LinearLayout) findViewById(R.id.group_bell_list);
		// Cleared first so that repeated calls don't stack rows; an empty selection leaves the
		// list empty.
		list.removeAllViews();
		for (AlarmLocation bell : selectedBells) {
			TextView row = new TextView(this);
			row.setText(bell.getName());
			list.addView(row);
		}
	}

	void updateTimeText() {
		((TextView) findViewById(R.id.txt_group_time)).setText(timeString());
	}

	private String timeString() {
		// Locale.US keeps the digits ASCII and %02d pads them, so 7:05 becomes "07:05", the form
		// onCreate splits on ':'.
		return String.format(Locale.US, "%02d:%02d",
				pickedTime.get(Calendar.HOUR_OF_DAY), pickedTime.get(Calendar.MINUTE));
	}

	private void saveGroup() {
		BusbellDao dao = AppState.getInstance().getHandler();
		TaskSchedule group = editingGroup == null ? new TaskSchedule() : editingGroup;
		if (editingGroup != null) {
			// cancelled by the old days, before they change
			cancelGroupAlarms(editingGroup);
		}
		group.setName(((EditText) findViewById(R.id.edtxt_group_name)).getText().toString());
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			days[i] = ((CheckBox) findViewById(DAY_BOXES[i])).isChecked() ? "T" : "F";
		}
		group.setSunday(days[0]);
		group.setMonday(days[1]);
		group.setTuesday(days[2]);
		group.setWednesday(days[3]);
		group.setThursday(days[4]);
		group.setFriday(days[5]);
		group.setSaturday(days[6]);
		group.setTimeString(timeString());
		// For an edited group the old mappings are deleted, so the loop below rebuilds membership
		// from selectedBells alone, and a bell unchecked in the dialog drops out.
		if (editingGroup == null) {
			dao.insertGroup(group);
		} else {
			dao.updateGroup(group);
			dao.deleteGroupMappings(group.getUid());
		}
		for (AlarmLocation bell : selectedBells) {
			dao.assignGroup(bell.getId(), group.getUid());
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// dw runs from Calendar.SUNDAY (1) to SATURDAY (7), matching days[dw - 1].
		for (int dw = 1; dw <= 7; dw++) {
			if ("T".equals(days[dw - 1])) {
				Calendar next = (Calendar) pickedTime.clone();
				// Moves to that weekday within the calendar's current week, which may lie in the
				// past, and the loop adds weeks until it is after now. Example: on a Wednesday at
				// 10:00, with 08:00 picked and Monday checked, the set gives this week's Monday
				// 08:00, which is already past, so one 7-day step yields next Monday 08:00.
				next.set(Calendar.DAY_OF_WEEK, dw);
				// Zeroed so the alarm fires on the minute, instead of keeping the seconds taken
				// from Calendar.getInstance().
				next.set(Calendar.SECOND, 0);
				next.set(Calendar.MILLISECOND, 0);
				while (next.getTimeInMillis() <= System.currentTimeMillis()) {
					next.add(Calendar.DAY_OF_YEAR, 7);
				}
				// Repeats every 7 * INTERVAL_DAY = 604,800,000 ms, with one such alarm per checked
				// day.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
						7 * AlarmManager.INTERVAL_DAY, weekAlarm(group, dw));
			}
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		bellActivity.refreshGroupList();
	}

	/** The same intent BellActivity.cancelWeekAlarm cancels: dw 1 is Sunday, 7 Saturday. */
	private PendingIntent weekAlarm(TaskSchedule group, int dw) {
		Intent intent = new Intent(this, GroupReceiver.class);
		intent.putExtra("type", "add_bell_to_group");
		intent.putExtra("group_id", group.getUid());
		intent.putExtra("group_name", group.getName());
		// PendingIntent matching ignores extras but not categories. Without this category, all
		// seven days would share request code 1 and one PendingIntent, and each setRepeating would
		// replace the previous day's alarm. FLAG_UPDATE_CURRENT refreshes the extras, such as a
		// changed name.
		intent.addCategory("ck_" + dw + "_" + group.getUid());
		return PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** BellActivity's own cancelling, which builds the intents weekAlarm sets. */
	void cancelGroupAlarms(TaskSchedule group) {
		bellActivity.cancelGroupAlarms(group);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
