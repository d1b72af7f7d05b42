package lanvavia.busbell2.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Override WebViewClient to prevent Activity jump on URL Loading
class TipsWebViewClient extends WebViewClient 
{
   final TipsActivity activity;
   
   TipsWebViewClient(TipsActivity t) {
      activity = t;
   }
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) 
   {
      // Returning false keeps links loading inside this WebView instead of handing them to another
      // app.
      return false;
   }
}
