/*
 * Loops forever, finding which stored bells lie within their alarm range of the current position
 * and opening ReachedDialog when any do. findNearbyBells rebuilds the pending list shared through
 * AppState, sorted nearest first. onHandleIntent limits alarms to one per minute and takes a wake
 * lock before showing the dialog. Between checks it waits up to 20 seconds, cutting the wait short
 * once the position differs from where the last alarm fired.
 */
package lanvavia.busbell2.service;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import lanvavia.busbell2.R;
import lanvavia.busbell2.activity.ReachedDialog;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.c.WakeLockHelper;

public class ReachCheckService extends IntentService {
	/**
	 * This is the list object AppState hands out, so contents written here are what other callers
	 * of getPending see; it is emptied in place and never reassigned.
	 */
	private ArrayList nearbyBells = AppState.getInstance().getPending();

	public ReachCheckService() {
		super("ReachCheckService");
	}

	public ReachCheckService(String name) {
		super(name);
	}

	/**
	 * Returns how many bells are in range and leaves them in nearbyBells, each with scale set to
	 * its distance in the user's unit.
	 */
	private int findNearbyBells() {
		// The unit preference defaults to km; any other stored string is treated as miles.
		boolean isInKm = AppUtils.getStringPref("pref_unit", getString(R.string.unit_km)).
			equals(getString(R.string.unit_km));

		float factor;
		if(isInKm) {
			factor = 1000.0f;
		} else {
			factor = 1609.344f;
		}

		ArrayList bells = AppState.getInstance().getBellList();
		// Cleared in place, from the end, so the shared list reference stays the same.
		for(int i=nearbyBells.size()-1; i>=0; i--) {
			nearbyBells.remove(i);
		}

    	LatLng currentGpsLocation = AppState.getInstance().getLatLng();
		int count = 0;
		Iterator itr = bells.iterator();
		while(itr.hasNext()) {
			AlarmLocation bell = (AlarmLocation)itr.next();
			if(bell.getAddress()==null) {
				Log.e("","no-name");
				continue;
			}
			try {
				// meter
				float alarmDistance;
				// An alarm distance of 0 means the pref_range default is used, itself in km or
				// miles; for example, "2" in miles gives 2*1609.344 = 3218.688 metres.
				if(bell.getAlarmDistance()==0.0) {
					alarmDistance = Float.parseFloat(AppUtils.getStringPref("pref_range", "1"))*factor;
				} else {
					alarmDistance = (float)(bell.getAlarmDistance()*factor);
				}

				// Metres between bell and current fix; an exception for one bell, such as an
				// unparsable pref_range, only leaves that bell out.
				float distance = (float)AppUtils.distanceBetween(bell.getLatLng(), currentGpsLocation);
				if(distance < alarmDistance) {
					// Converts metres back to the user's unit: 1609.344 m in miles gives
					// 1609.344/1.609344/1000 = 1.0.
					bell.setScale(distance/(isInKm==true?1.0f:1.609344f)/1000.0f);
					nearbyBells.add(bell);
					count++;
				}
			} catch(Exception e) {
				;
			}
		}
		
		if(count > 0) {
			Collections.sort(nearbyBells, new DistanceComparator(this));
			Iterator itr2 = nearbyBells.iterator();
			while(itr2.hasNext()) {
				AlarmLocation bell = (AlarmLocation)itr2.next();
				Log.e("reach", bell.getName() + "  " + bell.getScale());
			}
		}		
		Log.e("reach size", count +"");
		return count;
	}

		
    @Override
	protected void onHandleIntent(Intent intent) {
		// Kept across loop iterations to limit alarms and to detect movement.
		long lastAlarmTime = 0;
		LatLng lastAlarmLocation = null;
		
		while(true) {
			try {
				if(findNearbyBells()>0) {
					long current = Calendar.getInstance().getTimeInMillis();
					// At most one alarm per 60 seconds, however many bells are in range.
					if(current-lastAlarmTime > 60*1000) {
						lastAlarmTime = current;
						lastAlarmLocation = AppState.getInstance().getLatLng();
						
						WakeLockHelper.acquire(this);

						KeyguardManager km = (KeyguardManager)ReachCheckService.this.getSystemService(Context.KEYGUARD_SERVICE);
						if(km.inKeyguardRestrictedInputMode()) {
							Intent reachedDialog = new Intent(ReachCheckService.this, ReachedDialog.class);
							reachedDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(reachedDialog);
						} else {
							Intent reachedDialog = new Intent(ReachCheckService.this, ReachedDialog.class);
							reachedDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(reachedDialog);
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Waits up to 20 one-second steps and stops early once the position moves away from
			// the last alarm position. Before the first alarm, lastAlarmLocation is null, so the
			// full 20 seconds pass.
			for(int i=0 ; i<20 ; i++) {
				SystemClock.sleep(1000L);
				if(lastAlarmLocation!=null && AppState.getInstance().getLatLng()!=null) {
					if(!lastAlarmLocation.equals(AppState.getInstance().getLatLng()) ) {
						break;
					}
				}			
			}
		}
	}
}
