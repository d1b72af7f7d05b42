/*
 * Tests for the GPS watcher service and the alarm-driven location poll. In the watcher test, the
 * app context is wrapped so that every SharedPreferences lookup made on the GpsAccuracyService
 * worker thread blocks on a semaphore. This lets the test release a set number of reads and wait
 * until the worker blocks again, then idle the main looper. Only then does it check the fix icon
 * and any started dialog, so each injected fix is seen by exactly the rounds intended. The poll
 * test fires the scheduled alarm and checks the broadcast that reaches LocationReceiver.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.commonsware.cwac.locpoll.LocationReceiver;

import java.util.List;
import java.util.concurrent.Semaphore;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.service.GpsAccuracyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The GPS watcher (GpsAccuracyService) and the scheduled location polling. */
@RunWith(RobolectricTestRunner.class)
public class GpsAndPollingTest {
	/** Each preference read of the watcher's worker takes one permit, so the test runs its loop a round at a time. */
	private final Semaphore gate = new Semaphore(0);
	private BellActivity activity;
	/**
	 * Collects the services, activities and broadcasts started through the application during the
	 * test.
	 */
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		// Drops the first activity started at launch, so later reads see only those started by the
		// test.
		shadowOf(activity).getNextStartedActivity();
	}

	/** A fix from the host's GPS provider with this accuracy. */
	private Location fix(float accuracy) {
		return AppTestSupport.fix(40.70, -74.00, accuracy);
	}

	/** Lets the worker read the preferences that many times, then waits (10 s at most) until it waits again. */
	private void rounds(int reads) {
		// Waits until every released permit is taken and a thread is again queued on the gate,
		// meaning the worker is blocked on its next read; the loop fails after 10 seconds.
		gate.release(reads);
		long end = System.nanoTime() + 10_000_000_000L;
		while (gate.availablePermits() > 0 || !gate.hasQueuedThreads()) {
			assertTrue(System.nanoTime() < end);
			Thread.yield();
		}
		// Runs the UI updates the worker posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int gpsIcon() {
		ImageView icon = (ImageView) activity.findViewById(R.id.fixed_gps_icon);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// Returns the resource id the visible icon's drawable was created from.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gpsWatcherShowsFixedIconThenTheWeakDialogOnceThenNoSatellite() throws Exception {
		// The first service started at launch is skipped; the second is the watcher's intent.
		shadowApp.getNextStartedService();
		Intent watcher = shadowApp.getNextStartedService();
		AppState.getInstance().setAppContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public SharedPreferences getSharedPreferences(String name, int mode) {
				// Gates only the watcher's worker thread by name, so main-thread preference reads
				// never block.
				if (Thread.currentThread().getName().equals("IntentService[GpsAccuracyService]")) gate.acquireUninterruptibly();
				return super.getSharedPreferences(name, mode);
			}
		});
		// The fix is injected before the service starts. After one read, accuracy 20 shows
		// satellite_4.
		fix(20);
		Robolectric.buildService(GpsAccuracyService.class, watcher).create().startCommand(0, 1);
		rounds(1);
		assertEquals(R.drawable.satellite_4, gpsIcon());

		fix(5000);
		// Accuracy 5000 takes two reads to produce the weak-GPS dialog, and its close button
		// finishes it.
		rounds(2);
		Intent weak = shadowApp.getNextStartedActivity();
		assertEquals(GpsWeakDialog.class.getName(), weak.getComponent().getClassName());
		GpsWeakDialog dialog = Robolectric.buildActivity(GpsWeakDialog.class, weak).setup().get();
		dialog.findViewById(R.id.btn_gps_close).performClick();
		assertTrue(dialog.isFinishing());

		// Two more reads switch the icon to satellite_none without starting the dialog again.
		rounds(2);
		assertEquals(R.drawable.satellite_none, gpsIcon());
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void scheduledPollAsksTheProvidersAndReportsTheFixToLocationReceiver() throws Exception {
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Sends the first scheduled alarm's pending intent as firing would. The fix is injected
		// only after idling, and the last broadcast must carry exactly that Location.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Location location = fix(30);

		List<Intent> sent = shadowApp.getBroadcastIntents();
		Intent report = sent.get(sent.size() - 1);
		assertEquals(LocationReceiver.class.getName(), report.getComponent().getClassName());
		assertEquals(location, report.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED));
	}
}
