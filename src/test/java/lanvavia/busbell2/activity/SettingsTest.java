/*
 * Robolectric tests of the settings screen opened from BellActivity's settings button. They cover
 * the unit and range summaries, the ringtone chooser's preview and storage, and the help, about,
 * feedback, tips, share and exit entries. setUp resets app state, supplies device ringtones and
 * waits for BellActivity to finish loading them before settings is opened, because the sound
 * preference lists what was loaded. click taps a preference's row in the fragment's list as a user
 * would and then drains the main looper; ok presses a dialog's positive button the same way;
 * started checks and returns the next activity that settings started.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private BellActivity bell;
	private SettingsActivity settings;
	private SettingsFragment fragment;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		DeviceRingtones.provide();
		bell = AppTestSupport.launch();
		// Waits for the ringtone load started by the launch; without it the sound preference could
		// open with a partial list.
		DeviceRingtones.awaitLoaded();
		openSettings();
	}

	private void openSettings() {
		bell.findViewById(R.id.btn_setting).performClick();
		Intent intent = shadowOf(bell).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// The settings fragment sits in android.R.id.content; the tests read preferences from it
		// and tap rows in its list.
		fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private Preference click(String key) {
		PreferenceScreen screen = fragment.getPreferenceScreen();
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		// Rows are matched by identity against the root adapter. A preference with no shown row is
		// never clicked, yet the method still returns it; an unknown key returns null.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == fragment.findPreference(key))
				list.performItemClick(null, i, 0);
		// Runs work the click posted, so summaries, stored prefs and started intents are in place
		// when the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
		return fragment.findPreference(key);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started(Class<?> c) {
		// getNextStartedActivity removes the intent it returns, so each call checks the activity
		// started after the previous one.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void unitTogglesAndRangeLabelsFollow() {
		ListPreference range = (ListPreference) fragment.findPreference("pref_range");
		// The defaults are the km unit and a 1.0 km range. Each click on pref_unit flips the unit
		// between km and mile, and the range's entry labels and summary follow it.
		assertEquals("km", fragment.findPreference("pref_unit").getSummary());
		assertEquals("1.0 km", range.getSummary());
		assertEquals("mile", click("pref_unit").getSummary());
		assertEquals("mile", AppUtils.getStringPref("pref_unit", ""));
		// Entry 2 is the 1.0 range value, relabeled with the current unit.
		assertEquals("1.0 mile", range.getEntries()[2]);
		assertEquals("1.0 mile", range.getSummary());
		assertEquals("km", click("pref_unit").getSummary());
		assertEquals("1.0 km", range.getEntries()[2]);
	}

	@Test
	public void defaultRangeIsStoredAndShown() {
		click("pref_range");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 4 is the 2.0 entry. Choosing it stores the string "2.0", and a freshly opened
		// settings screen shows the same summary, so the value persists.
		shadowOf(dialog).clickOnItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2.0", AppUtils.getStringPref("pref_range", ""));
		assertEquals("2.0 km", fragment.findPreference("pref_range").getSummary());
		openSettings();
		assertEquals("2.0 km", fragment.findPreference("pref_range").getSummary());
	}

	@Test
	public void ringtoneChooserListsPreviewsAndStores() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created, so the test can check that the newest one, the
		// preview, plays and later stops.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		((AudioManager) bell.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		assertEquals("Bells", fragment.findPreference("pref_sound").getSummary());
		click("pref_sound");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView items = dialog.getListView();
		// List positions are one more than DeviceRingtones indices, because Silent takes position
		// 0. Bells, the current sound, is checked at position 1 (ringtone 0), and tapping position
		// 2 later stores uriOf(1), Chime.
		assertEquals(4, items.getCount());
		assertEquals("Silent", items.getItemAtPosition(0));
		assertEquals("Whistle", items.getItemAtPosition(3));
		assertEquals(1, items.getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(2);
		assertTrue(players.get(players.size() - 1).isPlaying());
		// After three seconds of looper time the preview is no longer playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(players.get(players.size() - 1).isPlaying());
		ok(dialog);
		assertEquals(DeviceRingtones.uriOf(1).toString(), AppUtils.getStringPref("pref_sound", ""));
		assertEquals("Chime", fragment.findPreference("pref_sound").getSummary());
	}

	@Test
	public void ringtoneCancelKeepsItAndOkWithoutATapKeepsTheCurrentOne() {
		click("pref_sound");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(3);
		// Cancel discards the tap on item 3. The following OK without a tap stores the sound that
		// is still current, ringtone 0.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click("pref_sound");
		ok((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals(DeviceRingtones.uriOf(0).toString(), AppUtils.getStringPref("pref_sound", ""));
		click("pref_sound");
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Silent is stored as an empty string rather than removed; reading with a null default
		// returns "" only if the key was written.
		shadowOf(dialog).clickOnItem(0);
		ok(dialog);
		assertEquals("", AppUtils.getStringPref("pref_sound", null));
		assertEquals("Silent", fragment.findPreference("pref_sound").getSummary());
	}

	@Test
	public void helpResetsTheFlagsAndOpensTheComic() {
		// Both flags are set true first. Reading them back with default true then shows that
		// pref_help wrote false.
		AppUtils.putBooleanPref("pref_help_comic", true);
		AppUtils.putBooleanPref("pref_help_search", true);
		click("pref_help");
		assertFalse(AppUtils.getBooleanPref("pref_help_comic", true));
		assertFalse(AppUtils.getBooleanPref("pref_help_search", true));
		started(ComicActivity.class);
		// Besides starting ComicActivity, help finishes the settings screen.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		click("pref_about");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
		assertEquals("Bus Bell", ((TextView) about.findViewById(R.id.txt_about_name)).getText().toString());
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());
	}

	@Test
	public void feedbackAndTipsOpenTheirPagesWithTheLanguage() {
		click("pref_feedback");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started(FeedbackActivity.class)).setup().get();
		assertTrue(shadowOf((WebView) feedback.findViewById(R.id.webViewFeedback)).getLastLoadedUrl().contains("feedback"));
		click("pref_tips");
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, started(TipsActivity.class)).setup().get();
		String url = shadowOf((WebView) tips.findViewById(R.id.webViewTips)).getLastLoadedUrl();
		assertTrue(url, url.contains("tips") && url.endsWith("lang=en"));
	}

	@Test
	public void shareSendsAShareIntent() {
		click("pref_share");
		// Share goes through a chooser. The real send intent, with type text/plain, travels in the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void exitClosesSettingsAndAsksOnTheMap() {
		click("pref_exit");
		// Clicking exit keeps the preference's title and finishes settings; the confirmation
		// dialog is raised on the map activity instead.
		assertEquals("Exit Bus Bell", fragment.findPreference("pref_exit").getTitle());
		assertTrue(settings.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.background));
		Context owner = dialog.getContext();
		// A dialog's context can wrap its activity in ContextWrapper layers. Unwrapping until an
		// Activity is found shows the dialog belongs to BellActivity, not to the finishing
		// settings screen.
		while (!(owner instanceof Activity))
			owner = ((ContextWrapper) owner).getBaseContext();
		assertSame(bell, owner);
	}
}
