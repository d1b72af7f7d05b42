/*
 * Once the map has loaded, it waits 500 ms through a new Handler and then runs
 * MyLocationCameraRunnable to centre the camera on the user's location.
 */
package lanvavia.busbell2.activity;

import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;

class MapIdleListener
  implements GoogleMap.OnMapLoadedCallback
{
final BellActivity activity;

 MapIdleListener(BellActivity bellActivity)
  {
    this.activity = bellActivity;
  }

  @Override
  public void onMapLoaded()
  {
    new Handler().postDelayed(new MyLocationCameraRunnable(this), 500L);
  }
}
