/*
 * Hosts the comic pages in a ViewPager and wires the close and finish buttons. The page code reads
 * the static image array and click listener. Every way of ending passes through the overridden
 * finish.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

/**
 * The help comic: four swipeable pages. Ending it marks the comic as seen and wakes the main
 * screen through the "wakeup busbell" broadcast.
 */
public class ComicActivity extends FragmentActivity {
	/** The pages' images, by page index. */
	static int[] permComicImages = { R.drawable.comic_page_1, R.drawable.comic_page_2,
			R.drawable.comic_page_3, R.drawable.comic_page_4 };
	/**
	 * Starts as the same array object as permComicImages, not a copy.
	 */
	static int[] comicImages = permComicImages;
	/** Where the pages hand their clicks. */
	static View.OnClickListener pageClickListener = null;

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic);
		pager = (ViewPager) findViewById(R.id.comic_pager);
		pager.setAdapter(new ComicPagerAdapter(this, getSupportFragmentManager()));
		// Replaced on every onCreate, so the static always holds the newest activity's listener,
		// and the finish button shares that same listener.
		pageClickListener = new ComicFinishListener(this);
		findViewById(R.id.btn_comic_close).setOnClickListener(new ComicCloseListener(this));
		findViewById(R.id.btn_comic_finish).setOnClickListener(pageClickListener);
	}

	@Override
	public void finish() {
		// Since finish itself is overridden, Back (whose default calls finish) also marks the
		// comic as seen, and the preference is written before the broadcast goes out.
		AppUtils.putBooleanPref("pref_help_comic", true);
		Intent intent = new Intent("lanvavia.busbell2.broadcast");
		intent.putExtra("message", "wakeup busbell");
		sendBroadcast(intent);
		super.finish();
	}
}
