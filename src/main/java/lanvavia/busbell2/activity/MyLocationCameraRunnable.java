package lanvavia.busbell2.activity;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class MyLocationCameraRunnable
  implements Runnable
{
 final MapIdleListener parent;

 MyLocationCameraRunnable(MapIdleListener mapIdleListener)
  {
    parent = mapIdleListener;
  }

  @Override
  public void run()
  {
    // When map.getMyLocation() is null it only logs. Otherwise the camera moves to that latitude and
    // longitude.
    if (parent.activity.map.getMyLocation() != null)
    {
      Location myLocation = parent.activity.map.getMyLocation();
      parent.activity.map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
    }
    else {
      Log.e("BellActivity", "mylocation null");
    }
  }
}
