/*
 * Loads the feedback web form with JavaScript on and an up arrow in the action bar; up and Back
 * both finish with the slide-right animation.
 */
package lanvavia.busbell2.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import lanvavia.busbell2.R;
import lanvavia.busbell2.places.PlacesApiClient;

/** Shows the feedback page in a WebView, like TipsActivity, with the language as lang. */
public class FeedbackActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ActionBar bar = getActionBar();
		// getActionBar is null under a theme with no action bar; the page then loads without the
		// up arrow or title.
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setTitle(R.string.feedback_title);
		}
		WebView webView = (WebView) findViewById(R.id.webViewFeedback);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new FeedbackWebViewClient(this));
		// The language of AppState's locale, e.g. "en", appended unencoded as the lang value.
		String locale = PlacesApiClient.getInstance().getLanguageCode();
		webView.loadUrl("https://app.example/bell/feedback.php?refer=app&lang=" + locale);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// The super result is still returned after home has been handled.
		return super.onOptionsItemSelected(item);
	}
}
