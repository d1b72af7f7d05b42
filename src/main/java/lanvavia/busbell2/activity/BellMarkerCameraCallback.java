package lanvavia.busbell2.activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.Marker;

/**
 * a() applies CameraUpdateFactory.b() and may move the camera to the marker; b() does nothing.
 */
class BellMarkerCameraCallback
  implements j
{
  private final Marker marker;
final BellActivity activity;

 BellMarkerCameraCallback(BellActivity bellActivity, Marker bellMarker)
  {
     activity = bellActivity;
     marker = bellMarker;
  }

  @Override
  public void a()
  {
    activity.map.b(CameraUpdateFactory.b());
    // recenter on the marker when it is outside the visible area
    if (!activity.map.d().a().f.a(marker.b()))
    {
      // Keeps the current c_3 value while moving to the marker position.
      activity.map.a(CameraUpdateFactory.a(marker.b(), activity.map.getCameraPosition().c_3));
    }
  }

  @Override
  public void b()
  {
  }
}
