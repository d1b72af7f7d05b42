/*
 * Drives BellActivity under Robolectric through its map-screen controls: the bell list, the
 * bookmark list and their row menus, the show-map button, back handling, the exit dialog and the
 * zoom controls. Each test seeds bells through AppTestSupport after a reset, launches the
 * activity, then clicks views and idles the main looper so that posted work runs before the test
 * asserts. Stored state is always read back through AppState's handler, so the assertions check
 * what was persisted rather than the objects addBell returned. Bells are added with their enabled
 * and favorite flags given as "T" or "F", in that order.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.Locale;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.service.GpsAccuracyService;
import lanvavia.busbell2.service.ReachCheckService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The map screen's own jobs: bell list, bookmarks, exit, show map, zoom. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	/**
	 * Kept so that a test can drive later lifecycle steps, such as the pause and resume in the
	 * back test.
	 */
	private ActivityController<BellActivity> controller;
	private BellActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	private void launch() {
		// setup() creates, starts and resumes the activity and makes it visible, so its views and
		// map exist before any tap.
		controller = Robolectric.buildActivity(BellActivity.class).setup();
		activity = controller.get();
		// the map-loaded callback centres on my location half a second later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs everything the click posted to the main looper before the
		// test reads any view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int listId, int index) {
		// Rows are read straight from the LinearLayout by index. The list holds one more child
		// than it has bells (3 children for 2 bells), and the tests use that last child as the
		// clear-all entry.
		return ((LinearLayout) activity.findViewById(listId)).getChildAt(index);
	}

	/** Taps a list row, then the quick-action menu item with that title. */
	private void menu(View row, int titleId) {
		row.performClick();
		// The quick-action menu is the newest popup window, and each child of its content view is
		// one item's TextView.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Every item is compared with the localized title, so a title that is missing from the
		// menu clicks nothing and the test fails later, at its assertion.
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i)).getText().toString().equals(activity.getString(titleId))) {
				items.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the latest BellDialog. */
	private void answer(int buttonId) {
		// This reads the dialog Robolectric saw last, so it must follow straight after the action
		// that opened the dialog; ok and background are that dialog's own button ids.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void back() {
		// Sends a whole press, down then up, as the hardware key does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fix(double lat, double lng) {
		// Passes 10 as AppTestSupport.fix's third argument for every fix in this class.
		AppTestSupport.fix(lat, lng, 10);
	}

	private AlarmLocation stored(AlarmLocation bell) {
		// Returns null once a bell has been deleted, which the clear-all step relies on.
		return AppState.getInstance().getHandler().findBusbell(bell.getId());
	}

	@Test
	public void bellListRowMenuAlarmBookmarkRemoveAndClearAll() throws Exception {
		// Home and Work start enabled and not bookmarked, and the list shows them in the order
		// they were added: Home is row 0 and Work is row 1.
		AlarmLocation home = AppTestSupport.addBell("Home", 40.71, -74.00, "T", "F");
		AlarmLocation work = AppTestSupport.addBell("Work", 40.75, -73.98, "T", "F");
		launch();

		tap(R.id.btn_bell);
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.bell_listview)).getChildCount());
		assertEquals("Work", ((TextView) row(R.id.bell_listview, 1).findViewById(R.id.belllist_name)).getText().toString());
		// The alarm action on Work opens its panel and moves the camera exactly onto Work's
		// coordinates.
		menu(row(R.id.bell_listview, 1), R.string.action_alarm);
		assertTrue(activity.customLocationLayout.isShown());
		assertEquals("Work", text(R.id.txt_custom_name));
		assertEquals(new LatLng(40.75, -73.98), activity.map.getCameraPosition().target);

		tap(R.id.btn_bell);
		// Bookmark toggles the flag. One tap sets Home's favorite to T and the count to 1; two
		// taps on Work leave it back at F.
		menu(row(R.id.bell_listview, 0), R.string.bookmark);
		assertEquals("T", stored(home).getFavorite());
		assertEquals("1", text(R.id.txt_bookmark_count));
		menu(row(R.id.bell_listview, 1), R.string.bookmark);
		menu(row(R.id.bell_listview, 1), R.string.bookmark);
		assertEquals("F", stored(work).getFavorite());

		// Remove only disables Home: it stays stored with enabled F, its marker goes, and the bell
		// count drops from 2 to 1.
		menu(row(R.id.bell_listview, 0), R.string.action_remove);
		answer(R.id.ok);
		assertEquals("F", stored(home).getEnabled());
		assertEquals(1, activity.map.getMarkers().size());
		assertEquals("1", text(R.id.txt_bell_count));

		// Home has left the list, so row 1 is now the clear-all row. Confirming it deletes Work
		// from storage outright but leaves the already disabled Home stored.
		row(R.id.bell_listview, 1).performClick();
		answer(R.id.ok);
		assertNull(stored(work));
		assertEquals("F", stored(home).getEnabled());
		assertEquals(0, activity.map.getMarkers().size());
		assertEquals("0", text(R.id.txt_bell_count));
	}

	@Test
	public void removingABellWorksUnderALocaleWithOtherDigits() throws Exception {
		AlarmLocation home = AppTestSupport.addBell("Home", 40.71, -74.00, "T", "F");
		launch();
		Locale.setDefault(Locale.forLanguageTag("fa")); // Persian digits; the host resets it after the test
		// The locale changes after launch, so only the list, menu and confirmation built from here
		// on use Persian digits.
		tap(R.id.btn_bell);
		menu(row(R.id.bell_listview, 0), R.string.action_remove);
		answer(R.id.ok);
		assertEquals("F", stored(home).getEnabled());
	}

	@Test
	public void bookmarksTabsAndMenuAlarmRemoveClearAll() throws Exception {
		// Park is bookmarked but disabled, while Pier is bookmarked and enabled. The flag image in
		// the bookmark list shows only on the enabled one.
		AlarmLocation park = AppTestSupport.addBell("Park", 40.73, -74.02, "F", "T");
		AlarmLocation pier = AppTestSupport.addBell("Pier", 40.70, -74.01, "T", "T");
		launch();

		tap(R.id.btn_bookmark);
		tap(R.id.switch_group);
		assertEquals(activity.getString(R.string.bookmarked_groups), text(R.id.bookmark_list_title));
		tap(R.id.switch_bookmark);
		assertEquals(activity.getString(R.string.bookmarked_locations), text(R.id.bookmark_list_title));
		assertEquals(View.INVISIBLE, row(R.id.bookmark_listview, 0).findViewById(R.id.bell_flagimage).getVisibility());
		assertEquals(View.VISIBLE, row(R.id.bookmark_listview, 1).findViewById(R.id.bell_flagimage).getVisibility());
		// The alarm action enables Park, adding its marker beside Pier's and raising the bell
		// count to 2. The same action on Pier, already enabled, adds no marker.
		menu(row(R.id.bookmark_listview, 0), R.string.action_alarm);
		assertEquals("T", stored(park).getEnabled());
		assertEquals(2, activity.map.getMarkers().size());
		assertEquals("Park", text(R.id.txt_custom_name));
		assertEquals("2", text(R.id.txt_bell_count));
		tap(R.id.btn_bookmark);
		menu(row(R.id.bookmark_listview, 1), R.string.action_alarm);
		assertEquals(2, activity.map.getMarkers().size());
		assertEquals("Pier", text(R.id.txt_custom_name));

		tap(R.id.btn_bookmark);
		// Remove here only clears Pier's bookmark, leaving the count at 1. Row 1 then becomes the
		// clear-all row, and confirming it brings the bookmark count to 0.
		menu(row(R.id.bookmark_listview, 1), R.string.action_remove);
		answer(R.id.ok);
		assertEquals("F", stored(pier).getFavorite());
		assertEquals("1", text(R.id.txt_bookmark_count));

		row(R.id.bookmark_listview, 1).performClick();
		answer(R.id.ok);
		assertEquals("0", text(R.id.txt_bookmark_count));
	}

	@Test
	public void backClosesPanelsThenTheCircleThenAsksToExit() throws Exception {
		AppTestSupport.addBell("Home", 40.71, -74.00, "T", "F");
		launch();
		// Home lies 0.01° north of this fix, about 1.1 km.
		fix(40.70, -74.00);

		// show map closing the list leaves the distance line, which brings the circle back on resume
		tap(R.id.btn_bell);
		tap(R.id.btn_showmap);
		// The pause and resume cycle brings the circle back. The list is then reopened so that
		// back has a panel to close first.
		controller.pause().resume();
		tap(R.id.btn_bell);

		// The three presses each remove one layer. The first closes the list while the circle
		// keeps its radius; the second shrinks the circle to radius 0 with no dialog yet; only the
		// third opens the exit dialog.
		back();
		assertFalse(activity.findViewById(R.id.bell_list_layout).isShown());
		assertTrue(activity.alarmCircle.getRadius() > 0);
		back();
		assertEquals(0.0, activity.alarmCircle.getRadius(), 0);
		assertNull(ShadowDialog.getLatestDialog());
		back();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exitDialogBackgroundGoesHomeAndStopEndsEverything() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		// Pops the activity queued during launch, if there is one, so the later read sees what the
		// background button starts.
		shadowOf(activity).getNextStartedActivity();

		back();
		// Background starts a CATEGORY_HOME intent and leaves the activity running.
		answer(R.id.background);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());

		back();
		// OK tears everything down, and the asserts check each part: no alarm is scheduled,
		// ReachCheckService stops before GpsAccuracyService, the camera target is saved,
		// notification 1102 is gone, the activity is finishing and the process is killed.
		answer(R.id.ok);
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		assertEquals(ReachCheckService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals(GpsAccuracyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		LatLng target = activity.map.getCameraPosition().target;
		// The target is saved as floats under pref_map_lat and pref_map_lng, which keep only about
		// seven significant digits, hence the 1e-4 tolerance.
		assertEquals(target.latitude, PreferenceManager.getDefaultSharedPreferences(app).getFloat("pref_map_lat", 0), 1e-4);
		assertEquals(target.longitude, PreferenceManager.getDefaultSharedPreferences(app).getFloat("pref_map_lng", 0), 1e-4);
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1102));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void showMapClosesPanelsElseGoesToTheNearestBell() throws Exception {
		// Far is 0.10° north of the fix and Near 0.01°, so Near is the nearest bell.
		AppTestSupport.addBell("Far", 40.80, -74.00, "T", "F");
		AppTestSupport.addBell("Near", 40.71, -74.00, "T", "F");
		launch();
		fix(40.70, -74.00);

		tap(R.id.btn_bell);
		LatLng before = activity.map.getCameraPosition().target;
		// While a panel is open, show map only closes panels and leaves the camera where it was.
		tap(R.id.btn_showmap);
		assertFalse(activity.findViewById(R.id.bell_list_layout).isShown());
		assertFalse(activity.customLocationLayout.isShown());
		assertEquals(before, activity.map.getCameraPosition().target);

		// With nothing open, the same button opens the nearest bell's panel. The camera needs 600
		// ms of looper time before Near's point lies in the visible region.
		tap(R.id.btn_showmap);
		assertTrue(activity.customLocationLayout.isShown());
		assertEquals("Near", text(R.id.txt_custom_name));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(activity.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(40.71, -74.00)));
	}

	@Test
	public void showMapWithoutBellsCentresOnTheFix() throws Exception {
		launch();
		fix(40.70, -74.00);
		// With no bells stored, show map centres exactly on the last fix.
		tap(R.id.btn_showmap);
		assertEquals(new LatLng(40.70, -74.00), activity.map.getCameraPosition().target);
	}

	@Test
	public void zoomControlsZoomInAndOut() throws Exception {
		launch();
		ViewGroup zoom = (ViewGroup) activity.findViewById(R.id.zoomcontrols);
		float start = activity.map.getCameraPosition().zoom;
		// ZoomControls is a framework widget, so its buttons carry the android package ids zoomIn
		// and zoomOut, looked up here by name.
		View in = zoom.findViewById(activity.getResources().getIdentifier("zoomIn", "id", "android"));
		View out = zoom.findViewById(activity.getResources().getIdentifier("zoomOut", "id", "android"));
		// No idling happens between click and assert, so each click changes the zoom at once and
		// by exactly one level. One step in and two out end one level below the start.
		in.performClick();
		assertEquals(start + 1, activity.map.getCameraPosition().zoom, 0);
		out.performClick();
		out.performClick();
		assertEquals(start - 1, activity.map.getCameraPosition().zoom, 0);
	}
}
