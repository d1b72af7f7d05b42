/*
 * Ends the splash screen after SplashWaiter's delay; it runs on the UI thread through
 * runOnUiThread. It sends a broadcast carrying a "message" extra of "return from splash", then
 * finishes Splash with a fade-in, fade-out transition.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;
import android.util.Log;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

class SplashFinisher implements Runnable {
    final SplashWaiter waiter;
    
    SplashFinisher(SplashWaiter s) {
        waiter = s;
    }
    
    @Override
    public void run() {
        Log.e("<><><>alal", "alalalala");
        // The broadcast on lanvavia.busbell2.broadcast is sent before the splash finishes.
        Intent splashIntent = new Intent();
        splashIntent.setAction("lanvavia.busbell2.broadcast");
        splashIntent.putExtra("message", "return from splash");
        waiter.activity.sendBroadcast(splashIntent);
        // overridePendingTransition must come right after finish() to apply to this exit.
        waiter.activity.finish();
        if (!AppUtils.getBooleanPref("pref_help_comic", false)) {
            waiter.activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        } else {
            waiter.activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }
}
