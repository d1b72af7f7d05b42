package lanvavia.busbell2.activity;

import com.google.android.gms.maps.b_2;
import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.k;

/**
 * a() applies b_2.b() and may move the camera to the marker; b() does nothing.
 */
class BellMarkerCameraCallback
  implements j
{
  private final k marker;
final BellActivity activity;

 BellMarkerCameraCallback(BellActivity bellActivity, k bellMarker)
  {
     activity = bellActivity;
     marker = bellMarker;
  }

  @Override
  public void a()
  {
    activity.map.b(b_2.b());
    // recenter on the marker when it is outside the visible area
    if (!activity.map.d().a().f.a(marker.b()))
    {
      // Keeps the current c_3 value while moving to the marker position.
      activity.map.a(b_2.a(marker.b(), activity.map.b().c_3));
    }
  }

  @Override
  public void b()
  {
  }
}
