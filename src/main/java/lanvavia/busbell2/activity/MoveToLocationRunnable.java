/*
 * Loads the street view at the given alarm's position, passing the first element of the activity's
 * orientation array with it.
 */
package lanvavia.busbell2.activity;

import lanvavia.busbell2.db.AlarmLocation;

/**
 * Loads the street view at the given alarm's location.
 */
class MoveToLocationRunnable implements Runnable {

    final BellActivity activity;
    private final AlarmLocation alarm;

    MoveToLocationRunnable(BellActivity activity, AlarmLocation alarm) {
        this.activity = activity;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        activity.loadStreetView(alarm.getLatLng(), activity.orientation[0]);
    }
}
