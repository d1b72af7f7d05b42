// Stand-in for the location polling library: asks the providers for one fix within the timeout and
// broadcasts it (extra LocationManager.KEY_LOCATION_CHANGED) to the intent given in the parameters.
package com.commonsware.cwac.locpoll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationPoller extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Here the poll runs directly on the main looper from the receiver. The library's receiver
		// instead passes the request to its own service, which holds a wake lock while polling.
		new Poll(context.getApplicationContext(), (Intent) extras.getParcelable(LocationPollerParameter.KEY_INTENT),
				extras.getStringArray(LocationPollerParameter.KEY_PROVIDERS)).start(extras.getLong(LocationPollerParameter.KEY_TIMEOUT));
	}

	/**
	 * One poll, run on the main looper. It outlives onReceive (no goAsync: the timeout may exceed
	 * a receiver's time limit); the first fix wins; at the timeout the newest last known location
	 * is reported, else failure (extra LocationPollerParameter.KEY_ERROR).
	 */
	private static class Poll implements LocationListener, Runnable {
		private final Context context;
		private final Intent report;
		private final String[] providers;
		private final LocationManager manager;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean done;

		Poll(Context context, Intent report, String[] providers) {
			this.context = context;
			this.report = report;
			this.providers = providers;
			manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		void start(long timeout) {
			for (String provider : providers) {
				manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			}
			handler.postDelayed(this, timeout);
		}

		@Override
		public void onLocationChanged(Location location) {
			finish(location);
		}

		@Override
		public void run() {
			Location last = null;
			for (String provider : providers) {
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
			}
			finish(last);
		}

		private void finish(Location location) {
			if (done) return;
			done = true;
			manager.removeUpdates(this);
			handler.removeCallbacks(this);
			if (location != null) report.putExtra(LocationManager.KEY_LOCATION_CHANGED, location);
			else report.putExtra(LocationPollerParameter.KEY_ERROR, "no location within the timeout");
			context.sendBroadcast(report);
		}
	}
}
