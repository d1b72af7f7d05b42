/*
 * Handles the map's my-location button. It sends an analytics event, closes BellActivity's panels
 * and animates the info panel with 130, then returns false so the map still does its own move to
 * the location.
 */
package lanvavia.busbell2.activity;

import com.google.analytics.tracking.android.MapBuilder;

import lanvavia.busbell2.c.AppState;

class MyLocationClickListener
  implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
{
final  BellActivity activity;

  MyLocationClickListener(BellActivity bellActivity)
  {
    activity = bellActivity;
   }

  @Override
  public boolean onMyLocationButtonClick()
  {
    AppState.getInstance().getTracker().send(MapBuilder.createEvent("ui_action", "button_press", "Current location", null).build());
    activity.closeAllPanels();
    activity.animateInfoPanel(130);
    return false;
  }
}
