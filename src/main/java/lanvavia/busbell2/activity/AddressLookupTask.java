/*
 * Shows the name and address of the map's current location, then pans the camera there. Both
 * lookups go through the PlacesApiClient singleton using the map's own location. Any exception,
 * from a lookup or from reading the location, leaves the name empty and shows the unknown-address
 * string. The text views are set directly, so this task has to run on the UI thread.
 */
package lanvavia.busbell2.activity;

import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import lanvavia.busbell2.R;
import lanvavia.busbell2.places.PlacesApiClient;

class AddressLookupTask implements Runnable {
    final BellActivity activity;

    AddressLookupTask(BellActivity b) { 
        activity = b;
    }
    
    @Override
    public void run() {
        String address;
        String name ="";
           
        try{
            LatLng DEFAULT_LOCATION = new LatLng(activity.map.getMyLocation().getLatitude(), activity.map.getMyLocation().getLongitude());

            name  = PlacesApiClient.getInstance().findPlaceName(DEFAULT_LOCATION);
            address = PlacesApiClient.getInstance().reverseGeocode(DEFAULT_LOCATION);

            Log.e("BellActivity", address);
        } catch (Exception e) {
            name = "";
            address = activity.getResources().getString(R.string.unknow_address);
            e.printStackTrace();
            Log.e("BellActivity", "address null");
        }
        
        ((TextView)activity.findViewById(R.id.txt_current_name)).setText(name);
        ((TextView)activity.findViewById(R.id.txt_current_addr)).setText(address);

        // Runs after either branch, so the camera can move even when the lookup failed. It moves
        // only while the map reports a location, with a 1000 ms animation and no completion
        // callback.
        if(activity.map.getMyLocation() != null)
            activity.map.animateCamera(
                CameraUpdateFactory.newLatLng(
                    new LatLng(activity.map.getMyLocation().getLatitude(), activity.map.getMyLocation().getLongitude())), 1000, null);
    }
 }
