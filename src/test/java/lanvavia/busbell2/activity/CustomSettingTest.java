/*
 * Robolectric tests for the per-bell settings screen. Each test seeds two bells ("Home", then
 * "Work") and the fake ringtone store, launches BellActivity, selects a bell and taps its gear. It
 * then builds CustomSetting from the intent that tap started. Preferences are clicked by key
 * through the fragment's ListView, and dialogs are answered through Robolectric shadows. Results
 * are checked in two places: the AlarmLocation reread from the handler, and the map activity's
 * views after returning. The main looper is idled after each step so that posted dialog and
 * preference work has run before asserting.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.db.AlarmLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CustomSettingTest {
	/**
	 * The map activity, built once in setUp. It stays alive while each settings screen is built
	 * separately from its intent.
	 */
	private BellActivity activity;
	/**
	 * Set by openSettings, so it always refers to the most recently opened settings screen.
	 */
	private SingleBellSettingsFragment fragment;

	@Before
	public void setUp() throws Exception {
		// The order matters. Ringtones are provided and bells added before the activity is built,
		// so its markers and ringtone loader see them. awaitLoaded then waits for the loader
		// thread the launch started.
		AppTestSupport.reset();
		DeviceRingtones.provide();
		AppTestSupport.addBell("Home", 40.71, -74.00, "T", "F");
		AppTestSupport.addBell("Work", 40.72, -74.01, "T", "F");
		activity = Robolectric.buildActivity(BellActivity.class).setup().get();
		DeviceRingtones.awaitLoaded();
	}

	@After
	public void tearDown() {
		// The create listener is static, so it is cleared here; otherwise the sound test's
		// listener would carry into later tests.
		ShadowMediaPlayer.setCreateListener(null);
	}

	/** Launches the CustomSetting the gear started, as the host would. */
	private void openSettings(View gear) {
		gear.performClick();
		Intent intent;
		// Skips any other started activities, such as those from launch, until the CustomSetting
		// intent appears; if none was started, getNextStartedActivity returns null and the loop
		// throws a NullPointerException.
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (!intent.getComponent().getClassName().equals(CustomSetting.class.getName()));
		CustomSetting setting = Robolectric.buildActivity(CustomSetting.class, intent).setup().get();
		// Lets the settings fragment's transaction commit, so findFragmentById on
		// android.R.id.content finds it.
		idle();
		fragment = (SingleBellSettingsFragment) setting.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private void openForSelected(int index) {
		// Clicking the marker selects that bell, so the gear button that follows opens the
		// settings for it.
		activity.map.clickMarker(activity.bells.get(index).getMarker());
		openSettings(activity.findViewById(R.id.btn_custom_setting));
	}

	private void click(String key) {
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		// Clicks every row whose Preference key matches, passing a null view; idling afterwards
		// runs whatever the click posted.
		for (int i = 0; i < list.getCount(); i++)
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
				list.performItemClick(null, i, 0);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlarmLocation stored(AlarmLocation bell) {
		// Rereads the bell from the database handler by id, so assertions check what was persisted
		// rather than the in-memory object.
		return AppState.getInstance().getHandler().findBusbell(bell.getId());
	}

	@Test
	public void rangeIsStoredAndTheCircleUsesItAfterReturn() {
		openForSelected(0);
		click("pref_custom_range");
		// Range entry 4 stores 2.0 (km) and sets the summary "2.0 km". The map circle, redrawn
		// after back, has radius 2000, so the stored km are turned into metres.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		idle();
		assertEquals(2.0, stored(activity.bells.get(0)).getAlarmDistance(), 0);
		assertEquals("2.0 km", fragment.findPreference("pref_custom_range").getSummary());

		// Back finishes the settings screen; idling lets the map apply the new range before the
		// radius is read.
		fragment.getActivity().onBackPressed();
		idle();
		assertEquals(2000, activity.alarmCircle.getRadius(), 0.01);
	}

	@Test
	public void inMilesTheRangeRowsAndSummaryReadMiles() {
		// Set before opening, so the fragment builds its entries and summary in miles: the default
		// reads "1.0 mile" and entry 1 reads "0.5 mile".
		AppUtils.putStringPref("pref_unit", "mile");
		openForSelected(0);
		ListPreference range = (ListPreference) fragment.findPreference("pref_custom_range");
		assertEquals("1.0 mile", range.getSummary());
		assertEquals("0.5 mile", range.getEntries()[1]);
	}

	@Test
	public void soundChooserListsDefaultSilentAndDeviceRingtonesPreviewsAndStoresTheChoice() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created, so the last one (the preview) can be checked.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		// the host's ringer volume, which the preview needs above 0
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		openForSelected(0);
		click("pref_custom_sound");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists Default and Silent first, then the provider's ringtones in row order.
		assertArrayEquals(new CharSequence[] { activity.getString(R.string.ringtone_default),
				activity.getString(R.string.ringtone_silent), "Bells", "Chime", "Whistle" }, shadowOf(dialog).getItems());

		// Item 3 is "Chime", ringtone index 1. Its preview plays at once; the 3000 ms media length
		// given by DeviceRingtones.provide means it has stopped after 3 seconds.
		shadowOf(dialog).clickOnItem(3);
		idle();
		assertTrue(players.get(players.size() - 1).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(!players.get(players.size() - 1).isPlaying());

		// Only the positive button stores the choice, as the uri string of ringtone 1, and shows
		// its title as the summary.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(DeviceRingtones.uriOf(1).toString(), stored(activity.bells.get(0)).getPlaySound());
		assertEquals("Chime", fragment.soundPreference.getSummary());
	}

	@Test
	public void soundChooserPreselectsEachBellsOwnSound() {
		openForSelected(0);
		click("pref_custom_sound");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 (Silent) is stored as "0".
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0", stored(activity.bells.get(0)).getPlaySound());
		fragment.getActivity().onBackPressed();
		idle();

		openForSelected(1);
		click("pref_custom_sound");
		// Work was never changed, so its chooser checks Default (0). Reopening Home checks 1, so
		// the preselection follows each bell's own stored sound.
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		openForSelected(0);
		click("pref_custom_sound");
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void bookmarkIsStoredAndCounted() {
		openForSelected(0);
		// A single click sets the favorite flag to "T", and the map's bookmark count shows 1.
		click("pref_custom_bookmark");
		assertEquals("T", stored(activity.bells.get(0)).getFavorite());
		assertEquals("1", ((TextView) activity.findViewById(R.id.txt_bookmark_count)).getText().toString());
	}

	@Test
	public void deleteOnlyAfterConfirmingTakesTheBellOffTheMapAndDisablesIt() {
		AlarmLocation home = activity.bells.get(0);
		openForSelected(0);
		click("pref_custom_trashcan");
		// Cancel leaves the bell enabled and the screen open. Only OK marks it "F", drops its
		// marker (one of two left), updates the bell count and finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertEquals("T", stored(home).getEnabled());
		assertTrue(!fragment.getActivity().isFinishing());
		click("pref_custom_trashcan");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		idle();
		assertEquals("F", stored(home).getEnabled());
		assertEquals(1, activity.map.getMarkers().size());
		assertEquals("1", ((TextView) activity.findViewById(R.id.txt_bell_count)).getText().toString());
		assertTrue(fragment.getActivity().isFinishing());
	}

	@Test
	public void cancelFromTheBellListGearReselectsTheBellOnTheMap() {
		// Opens the bell list. Row 1 is "Work", as the name asserted after cancel shows.
		activity.findViewById(R.id.btn_bell).performClick();
		idle();
		View row = ((LinearLayout) activity.findViewById(R.id.bell_listview)).getChildAt(1);
		openSettings(row.findViewById(R.id.btn_custom_setting_in_list));
		// Cancel finishes the screen and the map shows the row's bell in its custom-location
		// panel.
		click("pref_custom_cancel");
		assertTrue(fragment.getActivity().isFinishing());
		assertEquals("Work", ((TextView) activity.findViewById(R.id.txt_custom_name)).getText().toString());
		assertEquals(View.VISIBLE, activity.customLocationLayout.getVisibility());
	}
}
