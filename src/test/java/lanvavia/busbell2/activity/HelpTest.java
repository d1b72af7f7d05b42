/*
 * Tests of the first-run help: the comic shown after splash, then one-time tutorials for search,
 * the bell and bookmark lists, the first long press and the first name pick. Started activities
 * are read from the activity's shadow, or from the application's if the activity recorded none.
 * Tutorials are walked by tapping their step view until they finish, collecting each step's text.
 * Each test then asserts that repeating the action starts nothing, so every tutorial shows once.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ylh.libtutorial.Tutorial;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private BellActivity bell;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		DeviceRingtones.provide();
		// Ringtones are provided before launch, and the test waits for the loader after it, as in
		// CustomSettingTest.
		bell = AppTestSupport.launch();
		DeviceRingtones.awaitLoaded();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Splash's "return from splash", which the map answers with the comic or the search tutorial. */
	private void returnFromSplash() {
		// Sends the app broadcast splash uses; the map answers on the main looper, hence the idle.
		Intent intent = new Intent("lanvavia.busbell2.broadcast");
		intent.putExtra("message", "return from splash");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		idle();
	}

	private Intent nextStarted(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the tutorial the map started and returns its steps' texts, tapping through them. */
	private String[] tutorialTexts() {
		Intent intent = nextStarted(bell);
		assertEquals(Tutorial.class.getName(), intent.getComponent().getClassName());
		Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, intent).setup().get();
		ArrayList<String> texts = new ArrayList<String>();
		// Each tap advances a step; the tutorial finishes itself after its last one.
		while (!tutorial.isFinishing()) {
			texts.add(tutorial.getStepView().getText().toString());
			tutorial.getStepView().performClick();
		}
		return texts.toArray(new String[0]);
	}

	private void assertNothingStarted() {
		assertNull(nextStarted(bell));
	}

	private ComicActivity openComic() {
		returnFromSplash();
		Intent intent = nextStarted(bell);
		assertEquals(ComicActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ComicActivity.class, intent).setup().get();
	}

	private static View pageView(ComicActivity comic, int page) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
		return comic.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.comic_pager + ":" + page).getView();
	}

	private static int pageImage(ComicActivity comic, int page) {
		return shadowOf(((ImageView) pageView(comic, page).findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	private static void swipeLeft(ViewPager pager) {
		// Drags from 90% to 10% of the width in eight 10 ms moves, then idles a second so the page
		// settles.
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f, w = pager.getWidth();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void comicPagesSwipeAndTappingThePageFinishesMarksItSeenAndWakesTheMap() {
		ComicActivity comic = openComic();
		ViewPager pager = (ViewPager) comic.findViewById(R.id.comic_pager);
		// Four pages, from comic_page_1 to comic_page_4. Tapping the last page's image finishes
		// the comic, sets pref_help_comic and starts BellActivity.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(R.drawable.comic_page_1, pageImage(comic, 0));
		for (int page = 1; page < 4; page++) {
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
		}
		assertEquals(R.drawable.comic_page_4, pageImage(comic, 3));
		pageView(comic, 3).findViewById(R.id.image).performClick();
		idle();
		assertTrue(comic.isFinishing());
		assertTrue(AppUtils.getBooleanPref("pref_help_comic", false));
		Intent wake = nextStarted(comic);
		assertEquals(BellActivity.class.getName(), wake.getComponent().getClassName());
	}

	@Test
	public void afterTheComicTheSearchTutorialShowsOnce() {
		ComicActivity comic = openComic();
		// The close button also marks the comic seen. Its started intent is dropped. The next
		// return shows the one-step search tutorial, and the third starts nothing.
		comic.findViewById(R.id.btn_comic_close).performClick();
		idle();
		assertTrue(AppUtils.getBooleanPref("pref_help_comic", false));
		nextStarted(comic);
		returnFromSplash();
		assertEquals(Arrays.asList(bell.getString(R.string.help_search)), Arrays.asList(tutorialTexts()));
		returnFromSplash();
		assertNothingStarted();
	}

	@Test
	public void bellAndBookmarkListsShowTheirTutorialOnce() {
		bell.findViewById(R.id.btn_bell).performClick();
		// The first opening of each list starts its tutorial. The second click on the same button
		// closes the list, and reopening both starts nothing.
		assertEquals(bell.getString(R.string.help_bell), tutorialTexts()[0]);
		bell.findViewById(R.id.btn_bell).performClick();
		bell.findViewById(R.id.btn_bookmark).performClick();
		assertEquals(bell.getString(R.string.help_star), tutorialTexts()[0]);
		bell.findViewById(R.id.btn_bookmark).performClick();
		bell.findViewById(R.id.btn_bell).performClick();
		bell.findViewById(R.id.btn_bookmark).performClick();
		assertNothingStarted();
	}

	@Test
	public void firstLongPressNoticeOkShowsTutorialFiveOnceAndFreesTheButtons() {
		bell.onMapLongClick(new LatLng(40.71, -74.0));
		// The first long press shows a notice and disables search. OK starts a three-step
		// tutorial. A second later search and settings are enabled again, and a second long press
		// changes nothing.
		assertFalse(bell.findViewById(R.id.btn_search).isEnabled());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertArrayEquals(new String[] { bell.getString(R.string.help_add_marker), bell.getString(R.string.help_custom_star),
				bell.getString(R.string.help_gear) }, tutorialTexts());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(bell.findViewById(R.id.btn_search).isEnabled());
		assertTrue(bell.findViewById(R.id.btn_setting).isEnabled());
		bell.onMapLongClick(new LatLng(40.72, -74.0));
		assertTrue(bell.findViewById(R.id.btn_search).isEnabled());
		assertNothingStarted();
	}

	@Test
	public void pickingANameShowsTheGearTutorialOnce() throws Exception {
		AppTestSupport.addBell("Home", 40.71, -74.00, "T", "F");
		// The bell is added after setUp's launch, so the activity is relaunched to show its
		// marker.
		bell = AppTestSupport.launch();
		bell.onMarkerClick(bell.map.getMarkers().get(0));
		idle();
		bell.bells.get(0).setNameCandidates(new ArrayList<String>(Arrays.asList("Cafe", "Park")));
		for (int i = 0; i < 2; i++) {
			bell.findViewById(R.id.show_custom_name).performClick();
			((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
			idle();
			if (i == 0)
				assertArrayEquals(new String[] { bell.getString(R.string.help_gear) }, tutorialTexts());
		}
		assertNothingStarted();
	}
}
