/*
 * Hosts SettingsFragment in the activity's content area. It keeps static references that onCreate
 * refreshes: the running instance, BellActivity from AppState, and the ringtone titles and URIs.
 * setLoading turns on an indeterminate progress indicator and starts SettingsProgressPoller.
 * AppState's message is "SettingsActivity" while the screen is resumed and is cleared on destroy.
 * The back key and the action bar home button both finish with a slide-right animation.
 */
package lanvavia.busbell2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import java.util.HashMap;

import com.google.analytics.tracking.android.EasyTracker;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.Callback;

@SuppressLint("NewApi")
public class SettingsActivity extends Activity {

	static SettingsActivity instance = null;
	/** The map AppState holds, read again each time settings open. */
	static BellActivity bellActivity = AppState.getInstance().getActivity();
	private static HashMap cache = null;
	static String[] ringtoneTitles = null;
	static Uri[] ringtoneUris = null;
	static String selectedRingtone = "";
	Runnable progressTask;
	boolean loading = false;
	Callback settingsHelper = null;
	Handler handler = new Handler();
	
	public void setLoading(boolean loading) {
		this.loading = loading;
		// Only true starts polling; false just stores the flag and leaves the indicator as it is.
		if (loading) {
			try {
				// A failure to show the indicator is ignored, so polling still starts.
				setProgressBarIndeterminateVisibility(true);
				} catch (Exception e) {
					//do nothing					
					};
	
			progressTask = new SettingsProgressPoller(this);
			handler.removeCallbacks(progressTask);
			// A delay of 0 runs the poller on the next pass of this activity's handler, which was
			// created on the UI thread.
			handler.postDelayed(progressTask, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SettingsActivity.instance = this;
		bellActivity = AppState.getInstance().getActivity();
		// Window features must be requested before super.onCreate and before any content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		ringtoneTitles = AppState.getInstance().getRingtoneTitles();
		ringtoneUris = AppState.getInstance().getRingtoneUris();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SettingsFragment fragment=new SettingsFragment();
		// The fragment replaces whatever is in android.R.id.content, so the activity sets no
		// layout of its own.
		ft.replace(android.R.id.content, fragment);
		ft.commit();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setProgressBarIndeterminate(false);
		setProgressBarIndeterminateVisibility(false);
		setLoading(false);

		}
	
@Override
protected void onDestroy() {
    AppState.getInstance().setMessage("");
	super.onDestroy();
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	if ((keyCode == KeyEvent.KEYCODE_BACK )) {
		finish();
		// The transition is overridden right after finish so the close uses the slide-right
		// animation.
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
    // The home case still falls through to super, so the return value is whatever Activity gives.
    return super.onOptionsItemSelected(item);
}

   
 
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
        AppState.getInstance().setMessage("SettingsActivity");

		super.onResume();
	}


	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(SettingsActivity.this);

	}

	@Override
	protected void onStop() {
		super.onStop();
      EasyTracker.getInstance(this).activityStop(SettingsActivity.this);
  	}




}
