/*
 * Chained after a camera animation, it adds a one-level zoom-out once the first animation
 * finishes. It reads activity.map at that moment, so the map must already be set.
 */
package lanvavia.busbell2.activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

/**
 * onFinish() applies CameraUpdateFactory.zoomOut() to the map; onCancel() does nothing.
 */
class MapCameraSettleCallback
  implements GoogleMap.CancelableCallback
{
  final BellActivity activity;

   MapCameraSettleCallback(BellActivity bellActivity)
  {
    activity = bellActivity;
  }

  @Override
  public void onFinish()
  {
    activity.map.animateCamera(CameraUpdateFactory.zoomOut());
  }

  @Override
  public void onCancel()
  {
  }
}
