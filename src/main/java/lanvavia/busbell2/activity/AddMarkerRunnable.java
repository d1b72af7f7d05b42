/*
 * Adds a new alarm. It selects the last entry in the activity's bells list, inserts the alarm
 * through the app-state handler and redraws the alarm circle. It then resolves the address with
 * one of two resolver runnables, chosen by the pref_help_add_marker preference.
 */
package lanvavia.busbell2.activity;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import lanvavia.busbell2.R;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;

/**
 * Inserts the alarm into the database, updates the map and resolves its address.
 */
class AddMarkerRunnable implements Runnable {

    final BellActivity activity;
    private final AlarmLocation alarm;
    private final LatLng location;

    AddMarkerRunnable(BellActivity activity, AlarmLocation alarm, LatLng location) {
        this.activity = activity;
        this.alarm = alarm;
        this.location = location;
    }

    @Override
    public void run() {
        // The new alarm is taken to be the last entry; with an empty list this gives -1.
        activity.selectedIndex = activity.bells.size() - 1;
        AppState.getInstance().getHandler().insertBusbell(alarm);
        activity.updateAlarmCircle(alarm);

        Thread t;
        try {
            if (!AppUtils.getBooleanPref("pref_help_add_marker", false)) {
                t = new Thread(new ResolveAddressRunnable(this, alarm, location));
                // Thread.run executes the resolver on the calling thread, so any exception it
                // throws reaches the catch below, which sets the unknown-address string.
                t.run();
            } else {
                t = new Thread(new ResolveAddressHelpRunnable(this, alarm, location));
                t.run();
            }
        } catch (Exception e) {
            alarm.setAddress(activity.getResources().getString( R.string.unknow_address));
            e.printStackTrace();
            Log.e("BellActivity", "address null");
        }
    }
}
