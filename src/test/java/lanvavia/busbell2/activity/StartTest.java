/*
 * Robolectric tests of what launching BellActivity does. It shows stored bells as map markers and
 * in counts, posts notification 1102, schedules repeating location polls, starts two services and
 * the splash, and loads a default ringtone list when the device has none. When the first-run
 * splash ends, it opens the comic. setUp resets app state, so each test starts from a first run.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.commonsware.cwac.locpoll.LocationPoller;

import java.time.Duration;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.service.GpsAccuracyService;
import lanvavia.busbell2.service.ReachCheckService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	@Test
	public void launchShowsBellsCountsNoticePollingServicesAndSplash() throws Exception {
		// The last two arguments decide where a bell counts. The two bells with "T","F" appear as
		// markers and in the bell count, and the one with "F","T" counts only as a bookmark.
		AppTestSupport.addBell("Home", 40.71, -74.00, "T", "F");
		AppTestSupport.addBell("Work", 40.72, -74.01, "T", "F");
		AppTestSupport.addBell("Park", 40.73, -74.02, "F", "T");

		BellActivity activity = Robolectric.buildActivity(BellActivity.class).setup().get();

		assertEquals(2, activity.map.getMarkers().size());
		assertEquals("2", ((TextView) activity.findViewById(R.id.txt_bell_count)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.txt_bookmark_count)).getText().toString());

		Context app = RuntimeEnvironment.getApplication();
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1102));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm repeats every 60000 ms (one minute), and its pending intent targets
		// LocationPoller.
		assertEquals(60000, alarm.getIntervalMs());
		assertEquals(LocationPoller.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		// Service starts are checked in order: ReachCheckService first, then GpsAccuracyService.
		assertEquals(ReachCheckService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(GpsAccuracyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunOnADeviceWithoutRingtonesLoadsDefaultAndSilent() {
		BellActivity activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		// Calling run directly makes the load finish before the assertions. The titles then hold
		// only the default and silent entries, and pref_sound is left empty.
		new LoadRingtonesRunnable(activity).run(); // as its thread does; the host lists no ringtones
		assertArrayEquals(new String[] { activity.getString(R.string.ringtone_default), activity.getString(R.string.ringtone_silent) },
				AppState.getInstance().getBellSoundTitles());
		assertEquals("", AppUtils.getStringPref("pref_sound", ""));
	}

	@Test
	public void splashFinishingOpensTheComicOnTheFirstRun() throws Exception {
		BellActivity activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		Intent splashIntent = shadowOf(activity).getNextStartedActivity();
		Splash splash = Robolectric.buildActivity(Splash.class, splashIntent).setup().get();

		// 1.5 s of looper time does not finish the splash. waitFor then blocks until it finishes,
		// and the idle after it runs what the splash posted back, after which BellActivity has
		// started ComicActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(splash.isFinishing()); // the second's wait runs off the UI thread
		AppTestSupport.waitFor(splash::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ComicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
