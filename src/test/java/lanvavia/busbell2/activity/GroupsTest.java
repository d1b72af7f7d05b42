/*
 * Tests for bell groups: named weekly schedules over chosen bells. Groups are created through
 * CreateGroupActivity, which is launched from the groups switch of the bookmark tab. Bells are
 * picked by index in a chooser dialog, and the time is set in a TimePickerDialog. Three checks are
 * then made. The stored TaskSchedule is reread from the handler. The bookmark list rows are found
 * by the content description "gp_<uid>". The AlarmManager alarms are those aimed at GroupReceiver,
 * one per chosen weekday, each with the category "ck_<Calendar day>_<uid>". Row actions go through
 * a popup quick menu tapped by item index in groupMenu.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.db.TaskSchedule;
import lanvavia.busbell2.receiver.GroupReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	/**
	 * The application context, used for system services and the "Preference" shared preferences.
	 */
	private Context app;
	private BellActivity bell;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		AppTestSupport.addBell("Home", 40.71, -74.00, "F", "T");
		AppTestSupport.addBell("Work", 40.72, -74.01, "F", "T");
		AppTestSupport.addBell("Park", 40.73, -74.02, "F", "T");
		bell = Robolectric.buildActivity(BellActivity.class).setup().get();
		// Drops the activity started at launch, so launchScreen finds CreateGroupActivity as the
		// next one.
		shadowOf(bell).getNextStartedActivity();
	}

	@Test
	public void createListAlarmMaintainAndDeleteAGroup() {
		// The fix comes first, so the group's Alarm action frames both the position and the
		// members.
		fix(40.70, -74.03);
		// Monday and Wednesday at 07:30 with chooser bells 0 and 1 give two GroupReceiver alarms.
		createGroup("Commute", new int[] { R.id.chk_group_mon, R.id.chk_group_wed }, 7, 30, 0, 1);
		TaskSchedule group = (TaskSchedule) AppState.getInstance().getHandler().getAllGroups().get(0);
		assertEquals("07:30", group.getTimeString());
		assertEquals("T", group.getMonday());
		assertEquals("T", group.getWednesday());
		assertEquals("F", group.getFriday());
		View row = groupRows().get(0);
		assertEquals("gp_" + group.getUid(), row.getContentDescription());
		assertEquals(2, groupAlarms().size());

		// Menu item 0 (Alarm) shows the two member markers and enables the members. After idling,
		// the map bounds contain the fix and Work.
		groupMenu(row, 0);
		assertEquals(2, bell.map.getMarkers().size());
		assertAllEnabled(group.getUid());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bell.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(40.70, -74.03)));
		assertTrue(bell.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(40.72, -74.01)));

		openGroups();
		// Item 2 (Maintain) reopens the screen filled with the group's name, days and two bells.
		groupMenu(groupRows().get(0), 2);
		CreateGroupActivity screen = launchScreen();
		assertEquals("Commute", ((EditText) screen.findViewById(R.id.edtxt_group_name)).getText().toString());
		assertTrue(((CheckBox) screen.findViewById(R.id.chk_group_wed)).isChecked());
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.group_bell_list)).getChildCount());
		((EditText) screen.findViewById(R.id.edtxt_group_name)).setText("Late");
		screen.findViewById(R.id.chk_group_wed).performClick();
		screen.findViewById(R.id.chk_group_fri).performClick();
		// Adding chooser index 2 to the existing members gives three; Wednesday is toggled off and
		// Friday on.
		pickBells(screen, 2);
		screen.findViewById(R.id.btn_group_save).performClick();
		group = AppState.getInstance().getHandler().loadGroup(group.getUid());
		assertEquals("Late", group.getName());
		assertEquals("F", group.getWednesday());
		assertEquals("T", group.getFriday());
		assertEquals(3, AppState.getInstance().getHandler().getBusbellsInGroup(group.getUid()).size());
		// Calendar numbers Monday 2 and Friday 6, so after the edit Wednesday's alarm (4) is gone.
		// The alarm intents carry the new name.
		assertEquals(Arrays.asList("ck_2_" + group.getUid(), "ck_6_" + group.getUid()), alarmCategories());
		assertEquals("Late", shadowOf(groupAlarms().get(0).operation).getSavedIntent().getStringExtra("group_name"));

		groupMenu(groupRows().get(0), 2);
		screen = launchScreen();
		screen.findViewById(R.id.btn_group_delete).performClick();
		// Delete needs the confirm dialog's OK. It removes the group, its row and all its alarms.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(0, AppState.getInstance().getHandler().getAllGroups().size());
		assertEquals(0, groupRows().size());
		assertEquals(0, groupAlarms().size());
	}

	@Test
	public void aGroupAlarmWithNoFixShowsItsBellsWhichABookmarkToggleKeepsEnabled() {
		// With no fix, Alarm frames the two member bells themselves.
		createGroup("Errands", new int[] { R.id.chk_group_sat }, 9, 0, 0, 1);
		int id = ((TaskSchedule) AppState.getInstance().getHandler().getAllGroups().get(0)).getUid();
		groupMenu(groupRows().get(0), 0);
		assertEquals(2, bell.map.getMarkers().size());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bell.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(40.71, -74.00)));
		assertTrue(bell.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(40.72, -74.01)));

		bell.findViewById(R.id.btn_bell).performClick();
		// Item 2 on a bell-list row is Bookmark; toggling it leaves every member enabled.
		groupMenu(((ViewGroup) bell.findViewById(R.id.bell_listview)).getChildAt(0), 2); // Bookmark
		assertAllEnabled(id);
	}

	@Test
	public void aFiredGroupAlarmNotifiesAndTheNextFixShowsItsBells() throws Exception {
		// Tuesday 18:00 with only Park (index 2); the alarm repeats every 7 days.
		createGroup("Gym", new int[] { R.id.chk_group_tue }, 18, 0, 2);
		ScheduledAlarm alarm = groupAlarms().get(0);
		assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		int id = ((TaskSchedule) AppState.getInstance().getHandler().getAllGroups().get(0)).getUid();
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		// Firing notifies under the group's uid with "group:Gym" and stores group_id. No marker
		// shows until a fix arrives.
		assertEquals("group:Gym", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		SharedPreferences prefs = app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		assertEquals(id, prefs.getInt("group_id", -1));
		assertEquals(0, bell.map.getMarkers().size());

		fix(40.70, -74.03);
		// The fix shows Park alone, enables the members and clears has_group_alarm; firing again
		// sets it back.
		assertEquals(1, bell.map.getMarkers().size());
		assertEquals(new LatLng(40.73, -74.02), bell.map.getMarkers().get(0).getPosition());
		assertAllEnabled(id);
		assertFalse(prefs.getBoolean("has_group_alarm", true));

		alarms.fireAlarm(groupAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("fires again a week later", prefs.getBoolean("has_group_alarm", false));
	}

	@Test
	public void removingAGroupCancelsTheAlarmsItSet() throws Exception {
		// All seven days at 08:00 with bell 0.
		createGroup("All week", new int[] { R.id.chk_group_sun, R.id.chk_group_mon, R.id.chk_group_tue,
				R.id.chk_group_wed, R.id.chk_group_thu, R.id.chk_group_fri, R.id.chk_group_sat }, 8, 0, 0);
		int id = ((TaskSchedule) AppState.getInstance().getHandler().getAllGroups().get(0)).getUid();
		List<String> days = new ArrayList<String>();
		for (ScheduledAlarm alarm : groupAlarms()) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
			assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
			// Each alarm falls at hour 8, after now and no later than a week plus one hour ahead.
			assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);
			days.add("ck_" + at.get(Calendar.DAY_OF_WEEK) + "_" + id);
		}
		Collections.sort(days);
		// The seven alarms fall on seven distinct days, and their categories match the ones
		// derived from trigger times.
		assertEquals(7, new HashSet<String>(days).size());
		assertEquals(days, alarmCategories());

		// Item 1 (Remove) cancels every alarm and deletes the group.
		groupMenu(groupRows().get(0), 1);
		assertEquals(0, groupAlarms().size());
		assertEquals(0, AppState.getInstance().getHandler().getAllGroups().size());
	}

	private static void assertAllEnabled(int group) {
		for (Object member : AppState.getInstance().getHandler().getBusbellsInGroup(group)) {
			assertEquals("T", ((AlarmLocation) member).getEnabled());
		}
	}

	private void fix(double lat, double lng) {
		// Injects a fix with accuracy 5.
		AppTestSupport.fix(lat, lng, 5);
	}

	/** Opens the groups tab, taps "Create group" and fills the recorded screen. */
	private void createGroup(String name, int[] days, int hour, int minute, int... bells) {
		openGroups();
		bell.findViewById(R.id.txt_create_group).performClick();
		CreateGroupActivity screen = launchScreen();
		((EditText) screen.findViewById(R.id.edtxt_group_name)).setText(name);
		for (int day : days) {
			screen.findViewById(day).performClick();
		}
		screen.findViewById(R.id.txt_group_time).performClick();
		// The time row opens the picker, which is the latest dialog. Idling after OK lets the
		// chosen time reach the screen.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickBells(screen, bells);
		assertEquals(bells.length, ((LinearLayout) screen.findViewById(R.id.group_bell_list)).getChildCount());
		screen.findViewById(R.id.btn_group_save).performClick();
		assertTrue(screen.isFinishing());
	}

	private void openGroups() {
		// Groups live under the bookmark tab behind the group switch.
		bell.findViewById(R.id.btn_bookmark).performClick();
		bell.findViewById(R.id.switch_group).performClick();
	}

	private void pickBells(CreateGroupActivity screen, int... bells) {
		screen.findViewById(R.id.btn_group_bells).performClick();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int index : bells) {
			// Each click toggles that index. Picking an already-chosen bell would deselect it.
			shadowOf(chooser).clickOnItem(index);
		}
		chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CreateGroupActivity launchScreen() {
		Intent intent = shadowOf(bell).getNextStartedActivity();
		assertEquals(CreateGroupActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
	}

	private List<View> groupRows() {
		List<View> rows = new ArrayList<View>();
		ViewGroup list = (ViewGroup) bell.findViewById(R.id.bookmark_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			CharSequence tag = list.getChildAt(i).getContentDescription();
			// Only rows tagged "gp_" are groups; bell rows in the same list are skipped.
			if (tag != null && tag.toString().startsWith("gp_")) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Taps a row, then the quick menu's item: a group's 0 Alarm, 1 Remove, 2 Maintain; a bell's 2 Bookmark. */
	private void groupMenu(View row, int item) {
		row.performClick();
		// The quick menu is the latest popup; its child at each index is one menu item.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The category (ck_<day>_<group id>) of every group alarm set, sorted. */
	private List<String> alarmCategories() {
		List<String> categories = new ArrayList<String>();
		for (ScheduledAlarm alarm : groupAlarms()) {
			// Every group alarm's intent categories are gathered and sorted, so order of
			// scheduling does not matter.
			categories.addAll(shadowOf(alarm.operation).getSavedIntent().getCategories());
		}
		Collections.sort(categories);
		return categories;
	}

	private List<ScheduledAlarm> groupAlarms() {
		List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Keeps only alarms aimed at GroupReceiver, so other scheduled alarms such as the
			// location poll are ignored.
			if (GroupReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				alarms.add(alarm);
			}
		}
		return alarms;
	}
}
