/*
 * WebView client for the feedback screen that returns false for every URL, so links load inside
 * the same WebView rather than an external app.
 */
package lanvavia.busbell2.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FeedbackWebViewClient extends WebViewClient
{
	final FeedbackActivity	feedbackActivity;

	FeedbackWebViewClient(FeedbackActivity fa)
	{
		feedbackActivity = fa;
	}

	//-------------------------------------------------------------

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return false;
	}
}
