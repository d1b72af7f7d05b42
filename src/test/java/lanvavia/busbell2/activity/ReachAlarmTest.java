/*
 * Tests ReachCheckService's reach alarm, using bells placed a set number of metres north of a
 * fixed point and a GPS fix fed through AppTestSupport. The service runs on its IntentService
 * worker thread until enough clock time has passed. Because its loop never ends by itself, each
 * check forces the worker to stop by making pref_unit reads throw an Error, joins the thread and
 * then restores the real context. The ReachedDialog start intent the service queued is then built
 * into a real activity, so its rows, sound, vibration, timeout and buttons can be checked;
 * tearDown destroys every dialog built.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.db.BusbellDao;
import lanvavia.busbell2.service.ReachCheckService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Job 11: a fix within a bell's range raises ReachedDialog through ReachCheckService. */
@RunWith(RobolectricTestRunner.class)
public class ReachAlarmTest {
	/** The fix's place, and metres per degree of latitude there. */
	private static final double LAT = 40.7, LNG = -74.0, M = 111048;

	/**
	 * Its shadow holds the queues of started services and activities that the helpers below pop.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every ReachedDialog controller built by dialog(), so that tearDown can destroy each one.
	 */
	private final List<ActivityController<ReachedDialog>> dialogs = new ArrayList<ActivityController<ReachedDialog>>();
	private BellActivity activity;
	/**
	 * The ReachCheckService start intent the activity queued at launch, replayed by every check.
	 */
	private Intent reachIntent;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	@After
	public void tearDown() {
		for (ActivityController<ReachedDialog> dialog : dialogs)
			dialog.destroy();
	}

	@Test
	public void fixInRangeOpensTheDialogNearestFirstWithSoundAndVibrationOnceAMinute() throws Exception {
		DeviceRingtones.provide();
		// With the default range, Bridge at 100 m and Market at 300 m are in range but Far at 5 km
		// is not, so the dialog lists two rows.
		addBell("Market", 300, 0);
		addBell("Bridge", 100, 0);
		addBell("Far", 5000, 0);
		launch();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		DeviceRingtones.awaitLoaded();

		// A 60 s run yields one dialog. The first nextDialog takes its intent and the second finds
		// none, so the service raised the alarm once in that minute.
		Intent alarm = check(0, 60000);
		assertNull(nextDialog());
		ReachedDialog dialog = dialog(alarm);

		LinearLayout list = (LinearLayout) dialog.findViewById(R.id.reached_list);
		assertEquals(2, list.getChildCount());
		// Rows are sorted nearest first, and distances show two decimals in km: 100 m shows as
		// 0.10 km.
		assertEquals("Bridge", text(list.getChildAt(0), R.id._reached_bell_name));
		assertEquals("Distance: 0.10 km", text(list.getChildAt(0), R.id._reached_bell_dist));
		assertEquals("Market", text(list.getChildAt(1), R.id._reached_bell_name));
		assertEquals("Distance: 0.30 km", text(list.getChildAt(1), R.id._reached_bell_dist));
		// mediaPlayer is private, so it is read by reflection. These bells set no sound of their
		// own, and the player uses ringtone 0.
		MediaPlayer player = ReflectionHelpers.getField(dialog, "mediaPlayer");
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(app, DeviceRingtones.uriOf(0)), shadowOf(player).getDataSource());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration pattern is polled for up to 500 × 10 ms, since it can appear after setup
		// has returned.
		for (int i = 0; i < 500 && shadowOf(vibrator).getPattern() == null; i++)
			Thread.sleep(10);
		// The pattern waits 0 ms, vibrates for 500 ms, then pauses for 500 ms.
		assertArrayEquals(new long[] { 0, 500, 500 }, shadowOf(vibrator).getPattern());

		// The dialog closes itself at about ten seconds: it is still open at 9.9 s and finishing
		// by 10.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertFalse(dialog.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void fixJustOutsideTheBellsRangeRaisesNothing() throws Exception {
		// Range 0.5 in the default km unit is 500 m, so a fix 505 m north misses and one 495 m
		// north hits.
		addBell("Edge", 0, 0.5);
		launch();
		assertNull(check(505, 1));
		assertNotNull(check(495, 1));
	}

	@Test
	public void rangeCountsInMilesWhenTheUnitIsMile() throws Exception {
		// Range 1.0 in km is 1000 m, which a fix at 1200 m misses. In miles it is 1609.344 m,
		// which it hits, and 1200 / 1609.344 ≈ 0.7456 prints as 0.75 mile.
		addBell("Edge", 0, 1.0);
		launch();
		assertNull(check(1200, 1));
		AppUtils.putStringPref("pref_unit", "mile");
		ReachedDialog dialog = dialog(check(1200, 1));
		assertEquals("Distance: 0.75 mile", text(dialog.findViewById(R.id.reached_list), R.id._reached_bell_dist));
	}

	@Test
	public void bellWithRangeZeroUsesPrefRange() throws Exception {
		// Range 0 falls back to pref_range: the default misses at 1.5 km, and 2.0 km reaches it.
		addBell("Edge", 0, 0);
		launch();
		assertNull(check(1500, 1));
		AppUtils.putStringPref("pref_range", "2.0");
		assertNotNull(check(1500, 1));
	}

	@Test
	public void alarmTypeChoosesTheBellsSoundOrVibration() throws Exception {
		DeviceRingtones.provide();
		AlarmLocation bell = addBell("Stop", 0, 0);
		// The bell's own sound is ringtone 2, saved through BusbellDao so that the stored bell
		// carries it.
		bell.setPlaySound(DeviceRingtones.uriOf(2).toString());
		new BusbellDao(app).open().updateBusbell(bell);
		launch();
		Intent alarm = check(0, 1);

		// pref_alarm_type is read as each dialog is built, so one reached intent serves both
		// cases. Type 0 plays the bell's sound with no repeat timer; type 1 has a repeat timer and
		// no player.
		AppUtils.putStringPref("pref_alarm_type", "0");
		ReachedDialog soundOnly = dialog(alarm);
		MediaPlayer player = ReflectionHelpers.getField(soundOnly, "mediaPlayer");
		assertEquals(DataSource.toDataSource(app, DeviceRingtones.uriOf(2)), shadowOf(player).getDataSource());
		assertNull(ReflectionHelpers.getField(soundOnly, "repeatTimer"));

		AppUtils.putStringPref("pref_alarm_type", "1");
		ReachedDialog vibrationOnly = dialog(alarm);
		assertNull(ReflectionHelpers.getField(vibrationOnly, "mediaPlayer"));
		assertNotNull(ReflectionHelpers.getField(vibrationOnly, "repeatTimer"));
	}

	@Test
	public void stopDisablesTheNearBellsAndStopsTheAppWhenNoneAreLeftDismissOnlyCloses() throws Exception {
		addBell("Near", 0, 0);
		addBell("Far", 5000, 0);
		launch();
		Intent alarm = check(0, 1);

		// The pause-bell button only closes the dialog; both markers and both listed bells stay.
		ReachedDialog dismissed = dialog(alarm);
		dismissed.findViewById(R.id._reached_dialog_pause_bell).performClick();
		assertTrue(dismissed.isFinishing());
		assertEquals(2, activity.map.getMarkers().size());
		assertEquals(2, AppState.getInstance().getBellList().size());

		ReachedDialog stopped = dialog(alarm);
		// Stop disables the bell the dialog lists, here Near. Its marker goes and only Far stays
		// enabled in storage, but the activity keeps running while a bell is left.
		stopped.findViewById(R.id._reached_dialog_stop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stopped.isFinishing());
		assertEquals(1, activity.map.getMarkers().size());
		List<AlarmLocation> enabled = new BusbellDao(app).open().getEnabledBusbells();
		assertEquals("Far", enabled.get(0).getName());
		assertEquals(1, enabled.size());
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.bell_listview);
		assertEquals("Far", text(rows.getChildAt(0), R.id.belllist_name));
		assertEquals(2, rows.getChildCount());
		assertFalse(activity.isFinishing());

		// Stopping Far, the last enabled bell, ends the app: the activity finishes and
		// notification 1102 is removed.
		dialog(check(5000, 1)).findViewById(R.id._reached_dialog_stop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1102));
	}

	/** A bell that many metres north of the fix's place, with its own range (0: the default). */
	private AlarmLocation addBell(String name, double metresNorth, double range) throws Exception {
		// Dividing metres by M gives degrees of latitude; for example 300 m is 300 / 111048 ≈
		// 0.0027°.
		AlarmLocation bell = AppTestSupport.addBell(name, LAT + metresNorth / M, LNG, "T", "F");
		bell.setAlarmDistance(range);
		// AppTestSupport.addBell has already stored the bell, so the changed range is written back
		// with updateBusbell.
		new BusbellDao(app).open().updateBusbell(bell);
		return bell;
	}

	private void launch() {
		activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		// Setting up the activity starts ReachCheckService; its start intent is popped here and
		// kept for each check.
		reachIntent = shadowOf(app).getNextStartedService();
		assertEquals(ReachCheckService.class.getName(), reachIntent.getComponent().getClassName());
	}

	/**
	 * A fix that many metres north reaches the app through the host's LocationManager; then
	 * ReachCheckService runs as the host runs it, on its worker thread, until its clock has gone
	 * on checkMillis; its endless loop is then ended. Returns the ReachedDialog it opened, or null.
	 */
	private Intent check(double metresNorth, long checkMillis) throws Exception {
		AppTestSupport.fix(LAT + metresNorth / M, LNG, 0);

		long start = SystemClock.uptimeMillis();
		// create and startCommand hand the intent to the IntentService, whose worker thread runs
		// the checks while this thread waits.
		Robolectric.buildService(ReachCheckService.class, reachIntent).create().startCommand(0, 1);
		// Waits until SystemClock has moved checkMillis past start, or for at most 1000 rounds of
		// 5 ms, whichever comes first.
		for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < start + checkMillis; i++)
			Thread.sleep(5);
		endReachCheck();
		return nextDialog();
	}

	/**
	 * The loop catches every Exception, so only an Error ends it: its next check, before it
	 * touches the list of near bells, finds pref_unit throwing one.
	 */
	private void endReachCheck() throws Exception {
		// The app context is swapped for one whose SharedPreferences are a proxy. Any call whose
		// first argument is pref_unit throws ThreadDeath, an Error; every other call goes to the
		// real preferences.
		AppState.getInstance().setAppContext(new ContextWrapper(app) {
			@Override
			public SharedPreferences getSharedPreferences(String name, int mode) {
				final SharedPreferences prefs = super.getSharedPreferences(name, mode);
				return (SharedPreferences) Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
						new Class[] { SharedPreferences.class }, (proxy, method, args) -> {
							// args is null for calls that take no argument, such as getAll.
							if (args != null && "pref_unit".equals(args[0]))
								throw new ThreadDeath();
							return method.invoke(prefs, args);
						});
			}
		});
		// The worker is found by its IntentService thread name and joined for up to 5 s, so no
		// check is still running when the real context comes back.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("IntentService[ReachCheckService]"))
				thread.join(5000);
		// Restoring the real context lets the dialogs and later checks read the real preferences.
		AppState.getInstance().setAppContext(app);
	}

	private Intent nextDialog() {
		// Pops started activities until a ReachedDialog appears, discarding any other, and returns
		// null once the queue is empty.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			if (next.getComponent().getClassName().equals(ReachedDialog.class.getName()))
				return next;
		return null;
	}

	private ReachedDialog dialog(Intent intent) {
		// Each call builds a fresh dialog from the given intent, so one reached intent can be
		// shown under different prefs.
		ActivityController<ReachedDialog> dialog = Robolectric.buildActivity(ReachedDialog.class, intent).setup();
		dialogs.add(dialog);
		return dialog.get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
