/*
 * Exercises the Places-backed features of BellActivity from start to end against PlacesServer, a
 * local HTTP server that answers from places.tsv. Each test resets app state, starts the server on
 * a free port and points pref_places_server at it. It then drives the long-press, my-location,
 * search, marker and rename flows, idling the main looper or waiting on the activity's executor so
 * that lookup results reach the views. The last test stops the server to show the fallbacks the
 * activity uses when a lookup fails, then restarts it to check what PlacesApiClient returns for
 * error statuses.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Locale;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.places.PlacesApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import placesserver.PlacesServer;
import ylh.libtutorial.Tutorial;

/** Jobs 2 to 6: bells from Places lookups, answered by the replacement server on a free port. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	/**
	 * The address the server gives for Tweed Courthouse, the place nearest the default camera
	 * centre.
	 */
	private static final String TWEED_ADDRESS = "52 Chambers St, New York, NY 10007";
	/**
	 * Replaced on each startServer call; tearDown stops whichever server is current.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		startServer();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and the port actually bound is read back from
		// the address to build the pref.
		server = PlacesServer.start(0, PlacesServer.class.getResourceAsStream("places.tsv"));
		AppUtils.putStringPref("pref_places_server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for the street-view lookups queued on the activity's executor and delivers their messages. */
	private static void drain(BellActivity a) throws Exception {
		// The empty task's get() returns only once the executor has reached that task. idle(0)
		// then runs the posted messages without moving the clock.
		a.executor.submit(() -> { }).get();
		idle(0);
	}

	private static void fix(BellActivity a, double lat, double lng) {
		// Passes 0 as AppTestSupport.fix's third argument; the activity argument plays no part.
		AppTestSupport.fix(lat, lng, 0);
	}

	private static void longPress(BellActivity a) {
		((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getView().performLongClick();
	}

	private static String text(BellActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AlarmLocation storedBell() {
		// The first enabled bell in storage; every test that calls this stores exactly one bell.
		return (AlarmLocation) AppState.getInstance().getHandler().getEnabledBusbells().get(0);
	}

	@Test
	public void longPressAddsBellStoredWithAddressAndRenamedFromNearbyNames() throws Exception {
		BellActivity a = AppTestSupport.launch();
		longPress(a); // at the camera's target, the default centre
		// The marker and panel appear at once, but the bell count stays at 0 and search stays
		// disabled until the address lookup finishes.
		assertEquals(1, a.map.getMarkers().size());
		assertTrue(a.customLocationLayout.isShown());
		assertFalse(a.findViewById(R.id.btn_search).isEnabled());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // first-time notice
		assertEquals(Tutorial.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", text(a, R.id.txt_bell_count));

		// 1100 ms of looper time lets the lookup finish: search is enabled again, and the bell is
		// stored with the server's address at the long-pressed latitude.
		idle(1100);
		assertTrue(a.findViewById(R.id.btn_search).isEnabled());
		assertEquals("1", text(a, R.id.txt_bell_count));
		assertEquals(TWEED_ADDRESS, text(a, R.id.txt_custom_addr));
		AlarmLocation stored = storedBell();
		assertEquals(TWEED_ADDRESS, stored.getAddress());
		assertEquals(40.71435, stored.getLatitude(), 1e-9);

		// The name button lists the names the server returns around the bell; picking one renames
		// both the panel and the stored bell.
		a.findViewById(R.id.show_custom_name).performClick();
		ViewGroup names = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(9, names.getChildCount()); // the places within 500 m, nearest first
		assertEquals("Tweed Courthouse", ((TextView) names.getChildAt(0)).getText().toString());
		names.getChildAt(1).performClick();
		assertEquals("African Burial Ground", text(a, R.id.txt_custom_name));
		assertEquals("African Burial Ground", storedBell().getName());
	}

	@Test
	public void myLocationPanelShowsPlaceAndNewStoresABellThere() throws Exception {
		BellActivity a = AppTestSupport.launch();
		fix(a, 40.71435, -74.005972);
		// The my-location click fills the current-place panel only after a delay, so 1000 ms are
		// idled before the panel is read.
		a.map.clickMyLocationButton();
		idle(1000);
		assertEquals("Tweed Courthouse", text(a, R.id.txt_current_name));
		assertEquals(TWEED_ADDRESS, text(a, R.id.txt_current_addr));

		// New stores a bell with the looked-up name and address and the fix's exact coordinates,
		// then opens that bell's panel.
		a.findViewById(R.id.btn_current_new).performClick();
		assertEquals("1", text(a, R.id.txt_bell_count));
		AlarmLocation stored = storedBell();
		assertEquals("Tweed Courthouse", stored.getName());
		assertEquals(TWEED_ADDRESS, stored.getAddress());
		assertEquals(-74.005972, stored.getLongitude(), 1e-9);
		assertTrue(a.customLocationLayout.isShown());
		assertEquals("Tweed Courthouse", text(a, R.id.txt_custom_name));
	}

	@Test
	public void searchListsSuggestionsTappingOneAddsThePlaceAndClearEmptiesTheField() throws Exception {
		BellActivity a = AppTestSupport.launch();
		a.findViewById(R.id.btn_search).performClick();
		EditText field = (EditText) a.findViewById(R.id.edtxt_increment_search);
		field.setText("court");
		final ViewGroup list = (ViewGroup) a.findViewById(R.id.increment_listview);
		// Polls until both matches for court are listed; each row shows the name, a comma and then
		// the address.
		AppTestSupport.waitFor(() -> list.getChildCount() == 2);
		assertEquals("Tweed Courthouse, " + TWEED_ADDRESS, ((TextView) list.getChildAt(0).findViewById(R.id.place_name)).getText().toString());

		// Clear empties the field and hides its button but leaves the suggestion rows in place,
		// since the tap that follows uses row 1.
		a.findViewById(R.id.btn_increment_clear).performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.btn_increment_clear).getVisibility());

		// A tapped suggestion is stored bookmarked with alarm distance 1.0; its marker is added,
		// its panel opens and the search layout closes.
		list.getChildAt(1).performClick();
		AlarmLocation stored = storedBell();
		assertEquals("Surrogate's Court", stored.getName());
		assertEquals("31 Chambers St, New York, NY 10007", stored.getAddress());
		assertEquals(40.71396, stored.getLatitude(), 1e-9);
		assertEquals("T", stored.getFavorite());
		assertEquals(1.0, stored.getAlarmDistance(), 0);
		assertEquals(1, a.map.getMarkers().size());
		assertEquals("Surrogate's Court", text(a, R.id.txt_custom_name));
		assertFalse(a.findViewById(R.id.increment_search_layout).isShown());
	}

	@Test
	public void selectingABellShowsDistanceCircleAndStreetViewWhichOpensStreetView() throws Exception {
		AppTestSupport.addBell("Home", 40.71435, -74.005972, "T", "F");
		AppTestSupport.addBell("Hall", 40.7129, -74.004, "T", "F");
		// Miles change both the distance text and the circle radius checked below.
		AppUtils.putStringPref("pref_unit", "mile");
		BellActivity a = AppTestSupport.launch();
		// The fix is 40.72 − 40.71435 = 0.00565° north of Home, about 627 m, and 627 / 1609.344 ≈
		// 0.39 mile, the value the distance line shows.
		fix(a, 40.72, -74.005972);
		a.map.clickMarker(a.map.getMarkers().get(0));
		assertEquals("Home", text(a, R.id.txt_custom_name));
		assertEquals("Home street", text(a, R.id.txt_custom_addr));
		assertEquals("Distance:    0.39 mile", text(a, R.id.txt_distance));
		// The one polyline is the distance line between the fix and the selected bell.
		assertEquals(1, a.map.getPolylines().size());
		assertEquals(1609.344, a.alarmCircle.getRadius(), 1e-3); // pref_range 1.0, in miles

		// The street-view image is fetched on the executor, so drain waits for it before the view
		// is checked.
		drain(a);
		ImageView street = (ImageView) a.findViewById(R.id.streetView);
		assertEquals(View.VISIBLE, street.getVisibility());
		assertEquals(400, ((BitmapDrawable) street.getDrawable()).getBitmap().getWidth());
		street.performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The coordinates are written with six decimals and a dot. The second click, under a
		// German locale, checks that the dot survives a decimal-comma locale.
		assertTrue(view.getDataString().startsWith("google.streetview:cbll=40.714350,-74.005972"));
		Locale.setDefault(Locale.GERMANY); // a decimal comma, which the host resets after the test
		street.performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("google.streetview:cbll=40.714350,-74.005972"));

		Object first = ((BitmapDrawable) street.getDrawable()).getBitmap();
		// Selecting the other bell fetches a new image into the same view, so the bitmap object is
		// a different one.
		a.map.clickMarker(a.map.getMarkers().get(1)); // the panel stays open
		drain(a);
		assertEquals(View.VISIBLE, street.getVisibility());
		assertNotSame(first, ((BitmapDrawable) street.getDrawable()).getBitmap());
	}

	@Test
	public void renamedBellIsStoredWhenItsPanelCloses() throws Exception {
		AlarmLocation bell = AppTestSupport.addBell("Home", 40.71435, -74.005972, "T", "F");
		BellActivity a = AppTestSupport.launch();
		a.map.clickMarker(a.map.getMarkers().get(0));
		// Tapping the name swaps it for an edit field; the typed name reaches storage when the
		// panel's close button is pressed.
		a.findViewById(R.id.txt_custom_name).performClick();
		EditText edit = (EditText) a.findViewById(R.id.edtxt_custom_name);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("Office");
		a.findViewById(R.id.btn_custom_close).performClick();
		assertFalse(a.customLocationLayout.isShown());
		assertEquals("Office", AppState.getInstance().getHandler().findBusbell(bell.getId()).getName());
	}

	@Test
	public void lookupFailuresShowTheCallersFallbacks() throws Exception {
		server.stop(0); // the service is unreachable
		BellActivity a = AppTestSupport.launch();
		fix(a, 40.71435, -74.005972);
		a.map.clickMyLocationButton();
		idle(1000);
		// With no server, the current-place name is left empty and the address falls back to
		// Unknown address.
		assertEquals("", text(a, R.id.txt_current_name));
		assertEquals("Unknown address", text(a, R.id.txt_current_addr));

		longPress(a);
		idle(1000);
		// The long-pressed bell is still stored, with the fallback address, and the names button
		// stays hidden.
		assertEquals("Unknown address", text(a, R.id.txt_custom_addr));
		assertEquals("Unknown address", storedBell().getAddress());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.show_custom_name).getVisibility());
		drain(a);
		// The street-view image stays invisible once its lookup has failed.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.streetView).getVisibility());

		startServer(); // error statuses: an unknown place, no match
		// A place the server does not know yields null, and a query with no matches yields an
		// empty list rather than null.
		assertNull(PlacesApiClient.getInstance().getPlaceDetails("no-such-place"));
		assertEquals(0, PlacesApiClient.getInstance().autocomplete("zzz").size());
	}
}
