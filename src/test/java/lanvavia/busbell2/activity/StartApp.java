/*
 * Prints, rather than asserts, what BellActivity shows after a launch under Robolectric: the app
 * name, the map camera and markers, the bell and bookmark counts, whether notification 1102 is
 * posted, and which activity it started on top. Ringtones are provided before the launch and
 * awaited after it, the same order the tests use, so the launch's ringtone load finds them.
 */
package lanvavia.busbell2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import lanvavia.busbell2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not part of the test run: `mvn -B test -Dtest=StartApp` starts the launcher activity under
 * Robolectric, the app's host here, and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws InterruptedException {
		DeviceRingtones.provide(); // a device has ringtones, which the start loads
		BellActivity activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		DeviceRingtones.awaitLoaded();
		System.out.println("== " + activity.getString(R.string.app_name) + " (" + activity.getClass().getSimpleName() + ")");
		System.out.println("map camera: " + activity.map.getCameraPosition());
		for (Marker marker : activity.map.getMarkers()) {
			System.out.println("marker at " + marker.getPosition());
		}
		System.out.println("bells: " + ((TextView) activity.findViewById(R.id.txt_bell_count)).getText()
				+ ", bookmarks: " + ((TextView) activity.findViewById(R.id.txt_bookmark_count)).getText());
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notice 1102: " + (shadowOf(notices).getNotification(1102) != null ? activity.getString(R.string.current_run) : "none"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Only the first activity started is printed; getNextStartedActivity removes it from the
		// recorded queue.
		System.out.println("opened on top: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
	}
}
