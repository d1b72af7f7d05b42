package lanvavia.busbell2.activity;

/**
 * Loads the street view at the selected alarm's location.
 */
class CenterOnSelectedRunnable implements Runnable {
    final BellActivity activity;

    CenterOnSelectedRunnable(BellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // selectedIndex must index an existing entry of bells, or get throws
        // IndexOutOfBoundsException.
        activity.loadStreetView(activity.bells.get(activity.selectedIndex).getLatLng(), activity.orientation[0]);
    }
}
