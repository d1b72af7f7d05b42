// Stand-in for the location polling library: the receiver of the poll's result, which logs it.
package com.commonsware.cwac.locpoll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Location location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
		if (location != null) Log.d("LocationReceiver", "fix " + location);
		else Log.d("LocationReceiver", "no fix: " + intent.getStringExtra(LocationPollerParameter.KEY_ERROR));
	}
}
