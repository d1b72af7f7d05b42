package lanvavia.busbell2.activity;

/**
 * Loads the street view at the selected alarm's location.
 */
class CenterOnCurrentRunnable implements Runnable {
    final BellActivity activity;

    CenterOnCurrentRunnable(BellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same lookup as CenterOnSelectedRunnable; selectedIndex must be a valid index into bells.
        activity.loadStreetView(activity.bells.get(activity.selectedIndex).getLatLng(), activity.orientation[0]);
    }
}
