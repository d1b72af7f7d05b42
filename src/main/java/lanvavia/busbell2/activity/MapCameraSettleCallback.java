package lanvavia.busbell2.activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.j;

/**
 * a() applies CameraUpdateFactory.b() to the map; b() does nothing.
 */
class MapCameraSettleCallback
  implements j
{
  final BellActivity activity;

   MapCameraSettleCallback(BellActivity bellActivity)
  {
    activity = bellActivity;
  }

  @Override
  public void a()
  {
    activity.map.b(CameraUpdateFactory.b());
  }

  @Override
  public void b()
  {
  }
}
