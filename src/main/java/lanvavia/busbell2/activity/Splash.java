package lanvavia.busbell2.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.Window;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;

public class Splash extends Activity {
	private Splash splashContext=this;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppState.getInstance().setMessage("Splash");
    overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	splashContext.getApplicationContext();
	// Must precede setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
    Display display = this.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // The display width and height in pixels are passed to setScreenWidth and setScreenHeight.
    AppState.getInstance().setScreenWidth(size.x);
    AppState.getInstance().setScreenHeight(size.y);
    setContentView(R.layout.splash);
    // Disk and network access on this thread is only logged, not fatal.
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork() .penaltyLog().build());
    Handler handle = new Handler();
	// SplashWaiter starts on its own thread 1500 ms after onCreate, so its wait leaves the UI thread free.
	handle.postDelayed(new Thread(new SplashWaiter(this, this))::start, 1500);
    
	}
  }
