/*
 * Shows the tips page in a WebView with JavaScript on. The address carries PlacesApiClient's
 * language code as its lang parameter, and page loads go through TipsWebViewClient. The static
 * instance is set in onCreate and cleared in onDestroy. AppState's message is "TipsActivity" while
 * the screen is resumed and empty after destroy. The back key and the action bar home button both
 * finish with a slide-right animation.
 */
package lanvavia.busbell2.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.places.PlacesApiClient;

public class TipsActivity extends Activity {

	private static TipsActivity instance = null;
	/**
	 * Read once when the class loads; nothing in this class refreshes it later.
	 */
	static BellActivity bellActivity = AppState.getInstance().getActivity();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TipsActivity.instance = this;
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);

	    ActionBar bar = getActionBar();
	    // getActionBar can return null when the theme has no action bar, so the home-up arrow and
	    // title are set only when one exists.
	    if (bar != null) {
		    bar.setDisplayHomeAsUpEnabled(true);
		    bar.setTitle(R.string.tips_and_tricks);

	    	}
		  WebView webView = (WebView) findViewById(R.id.webViewTips);
		    WebSettings set=webView.getSettings();
		    // JavaScript is switched on before the page loads so that scripts on the tips page can
		    // run.
		    set.setJavaScriptEnabled(true);
		    webView.setWebViewClient(new TipsWebViewClient(TipsActivity.this));
		    String locale = PlacesApiClient.getInstance().getLanguageCode();
		    // A language code of "de" ends the address with lang=de, so the page comes in the same
		    // language the places search uses.
		    webView.loadUrl("https://app.example/bell/tips_menus.php?refer=app&lang=" + locale);
	   }
	
@Override
protected void onDestroy() {
    AppState.getInstance().setMessage("");
	TipsActivity.instance = null;
	super.onDestroy();
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
   if ((keyCode == KeyEvent.KEYCODE_BACK )) {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return true;
       } else {
		return super.onKeyUp(keyCode, event);
       }
   }
   
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
    }
    return super.onOptionsItemSelected(item);
}

   
	@Override
	protected void onResume() {
        AppState.getInstance().setMessage("TipsActivity");

		super.onResume();
	}


	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(TipsActivity.this);

	}

	@Override
	protected void onStop() {
		super.onStop();
      EasyTracker.getInstance(this).activityStop(TipsActivity.this);
  	}


}
