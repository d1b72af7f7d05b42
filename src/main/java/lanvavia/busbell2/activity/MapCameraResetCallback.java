package lanvavia.busbell2.activity;

import com.google.android.gms.maps.b_2;
import com.google.android.gms.maps.j;

/**
 * a() applies b_2.b() to the map; b() does nothing.
 */
class MapCameraResetCallback
  implements j
{
 final BellActivity activity;

 MapCameraResetCallback(BellActivity bellActivity)
  {
    activity = bellActivity;
  }

  @Override
  public void a()
  {
    activity.map.b(b_2.b());
  }

  @Override
  public void b()
  {
  }
}
