package lanvavia.busbell2.activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * onFinish() applies CameraUpdateFactory.zoomOut() and may move the camera to the marker; onCancel() does nothing.
 */
class BellMarkerCameraCallback
  implements GoogleMap.CancelableCallback
{
  private final Marker marker;
final BellActivity activity;

 BellMarkerCameraCallback(BellActivity bellActivity, Marker bellMarker)
  {
     activity = bellActivity;
     marker = bellMarker;
  }

  @Override
  public void onFinish()
  {
    activity.map.animateCamera(CameraUpdateFactory.zoomOut());
    // recenter on the marker when it is outside the visible area
    if (!activity.map.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition()))
    {
      // Keeps the current zoom while moving to the marker position.
      activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), activity.map.getCameraPosition().zoom));
    }
  }

  @Override
  public void onCancel()
  {
  }
}
