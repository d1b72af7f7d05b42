/*
 * Robolectric helpers. reset clears what survives between tests, launch starts BellActivity, fix
 * feeds a GPS location, addBell writes a bell to the database, and waitFor pumps the main looper
 * until a condition holds. reset comes first, since it gives a fresh AppState the application
 * context.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.db.BusbellDao;
import lanvavia.busbell2.db.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Resets what outlives a test (the database file, AppState, statics) and seeds bells. */
final class AppTestSupport {
	private AppTestSupport() {
	}

	static void reset() throws Exception {
		new File("/data/data/lanvavia.busbell2/databases/busbell2.db").delete();
		Field instance = AppState.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulls AppState's private static instance field through reflection, discarding the
		// previous test's AppState.
		instance.set(null, null);
		BellActivity.customMode = false;
		// Set on the new AppState before the preference write below.
		AppState.getInstance().setAppContext(RuntimeEnvironment.getApplication());
		// No test reaches the public Places service: where none is started, nothing answers here.
		AppUtils.putStringPref("pref_places_server", "http://localhost:1");
	}

	/** Starts the map as the launcher does and takes the Splash it opens, which tests don't run. */
	static BellActivity launch() {
		BellActivity activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		// Pops the intent that launch started, so later checks of started activities see only what
		// the test itself causes.
		shadowOf(activity).getNextStartedActivity();
		return activity;
	}

	/** Runs the main looper until another thread's result has arrived. */
	static void waitFor(BooleanSupplier done) throws Exception {
		// At most 500 rounds of a 10 ms sleep plus a looper idle, about 5 s, after which the
		// assert fails if done is still false.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A fix with this accuracy from the host's GPS provider, as a device gives it, handed on to the main looper. */
	static Location fix(double lat, double lng, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		// Stamped with the current time so that the fix is recent.
		location.setTime(System.currentTimeMillis());
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Idling runs the location callbacks queued on the main looper before fix returns.
		shadowOf(Looper.getMainLooper()).idle();
		return location;
	}

	/** Stores a bell through the app's own DAO, as the app does when one is added. */
	static AlarmLocation addBell(String name, double lat, double lng, String enabled, String favorite) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The database is ensured before the DAO opens it, because reset deleted the file.
		new DatabaseHelper(context).ensureDatabase();
		AlarmLocation bell = new AlarmLocation();
		bell.setName(name);
		bell.setAddress(name + " street");
		bell.setLatitude(lat);
		bell.setLongitude(lng);
		bell.setEnabled(enabled);
		bell.setFavorite(favorite);
		new BusbellDao(context).open().insertBusbell(bell);
		return bell;
	}
}
