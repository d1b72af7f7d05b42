/*
 * Never checks which view was clicked, so every view it is attached to zooms the same map;
 * activity.map must be set before the first click.
 */
package lanvavia.busbell2.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * Each click applies CameraUpdateFactory.zoomIn() to the map.
 */
class MapZoomClickListener
  implements View.OnClickListener
{
  final BellActivity activity;

   MapZoomClickListener(BellActivity bellActivity)
  {
    activity = bellActivity;
  }

  @Override
  public void onClick(View view)
  {
    activity.map.animateCamera(CameraUpdateFactory.zoomIn());
  }
}
