/*
 * Runs forever on the IntentService worker thread, reading the stored "GpsAccuracy" preference
 * every 15 seconds after a 10-second initial wait. Good accuracy broadcasts a ChangeGpsIcon
 * message with the satellite_4 icon, which BellEventReceiver forwards to the activity. Bad
 * accuracy either opens GpsWeakDialog or, once the "GpsWeakShown" preference is true, broadcasts
 * the satellite_none icon. Every broadcast is sent through the activity kept in AppState.
 */
package lanvavia.busbell2.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import lanvavia.busbell2.R;
import lanvavia.busbell2.activity.GpsWeakDialog;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;

public class GpsAccuracyService extends IntentService {
	/**
	 * Values above this count as weak: for example, 1200 is bad and 1000 is still fine.
	 */
	private float accuracyThreshold = 1000f;
	
	public GpsAccuracyService() {
		super("GpsAccuracyService");
	}

	public GpsAccuracyService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SystemClock.sleep(10000);
		while(true) {
			boolean goodgps=true;
			try {
		    	// -1 is returned when nothing is stored, and the next test treats it as bad.
		    	float accuracy = AppUtils.getFloatPref("GpsAccuracy", -1);
		    	// a NaN accuracy counts as bad too
		    	if(!(accuracy >= 0.0f)) {
		    		goodgps = false;
		    		Log.e("HA", "Gps accuracy is BAD. " + accuracy);
		    	} else if(accuracy > accuracyThreshold) {
		    		goodgps = false;
		    		Log.e("HA", "Gps accuracy is BAD. " + accuracy);
		    	} else {
		    		Log.e("HA", "Gps accuracy is FINE. " + accuracy);
		    		goodgps = true;
		    	}
			} catch(Exception e) {
				e.printStackTrace();
				// a failed check falls back to the normal icon
				goodgps = true;
			} catch(Error e) {
				// On an Error the normal icon is restored, then after 15 seconds the Error is
				// rethrown, which ends the loop.
				Intent mIntent = new Intent();
	    		mIntent.setAction("lanvavia.busbell2.broadcast");
	    		mIntent.putExtra("message", "ChangeGpsIcon");
	    		mIntent.putExtra("resid", R.drawable.satellite_4);
	    		AppState.getInstance().getActivity().sendBroadcast(mIntent);
	    		SystemClock.sleep(15000);
	    		throw e;
			}
		    	
	    	if(goodgps) {
	    		Intent mIntent = new Intent();
	    		mIntent.setAction("lanvavia.busbell2.broadcast");
	    		mIntent.putExtra("message", "ChangeGpsIcon");
	    		mIntent.putExtra("resid", R.drawable.satellite_4);
	    		AppState.getInstance().getActivity().sendBroadcast(mIntent);
	    	} else {
	    		// While GpsWeakShown is false, every bad check starts the dialog again, 15 seconds
	    		// apart.
	    		if(AppUtils.getBooleanPref("GpsWeakShown", false) == true) {
		    		Intent mIntent = new Intent();
		    		mIntent.setAction("lanvavia.busbell2.broadcast");
		    		mIntent.putExtra("message", "ChangeGpsIcon");
		    		mIntent.putExtra("resid", R.drawable.satellite_none);
		    		AppState.getInstance().getActivity().sendBroadcast(mIntent);		    			
	    		} else {
					Intent gpsDialog = new Intent(this, GpsWeakDialog.class);
					gpsDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(gpsDialog);
	    		}
	    	}
			
            // Interval between checks.
            SystemClock.sleep(15000);		
		}

	}
}
