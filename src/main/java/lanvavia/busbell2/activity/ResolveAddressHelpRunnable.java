package lanvavia.busbell2.activity;

import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import lanvavia.busbell2.R;
import lanvavia.busbell2.places.PlacesApiClient;
import lanvavia.busbell2.db.AlarmLocation;

/**
 * Resolves the address and nearby places of a new alarm when the
 * "pref_help_add_marker" preference is set, posts search suggestions to the UI via Handler.
 */
class ResolveAddressHelpRunnable implements Runnable {

    final AddMarkerRunnable parent;
    private final AlarmLocation alarm;
    private final LatLng location;

    ResolveAddressHelpRunnable(AddMarkerRunnable parent, AlarmLocation alarm, LatLng location) {
        this.parent = parent;
        this.alarm = alarm;
        this.location = location;
    }

    @Override
    public void run() {
        alarm.setAddress(PlacesApiClient.getInstance().reverseGeocode(location));
        alarm.setNameCandidates(PlacesApiClient.getInstance().findNearbyPlaceNames(location));
        // Suggestions are posted only for a non-null, non-empty list of nearby place names.
        if (alarm.getNameCandidates() != null && alarm.getNameCandidates().size() != 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            Handler h = new Handler();
            h.postDelayed(
                new RefreshHelpListRunnable(this, alarm), 100);
        }

        TextView editText = (TextView) parent.activity.findViewById(R.id.txt_custom_addr);
        editText.setText(alarm.getAddress());
        parent.activity.showCustomLocation(null);
        parent.activity.updateCounts();
        // update() writes the alarm back through updateBusbell once the address is set.
        alarm.update();
    }
}
