/*
 * Handles messages on the UI thread by their number and changes BellActivity's views. 4001 hides
 * the street view image and 4002 shows it. 4000 rebuilds the place suggestion rows from
 * activity.placeSuggestions. 4004 removes the ad container and pins the button bar to the bottom.
 * Any other number reaches the empty default case, and every message is then passed on to
 * Handler.handleMessage.
 */
package lanvavia.busbell2.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;

import lanvavia.busbell2.R;

class BellActivityHandler extends Handler {
    final BellActivity activity;

	BellActivityHandler(BellActivity bellActivity)
    {
      super();
      activity = bellActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      // INVISIBLE, so the image keeps its space in the layout.
      case 4001: // hide street view
				((ImageView) activity.findViewById(R.id.streetView)).setVisibility(View.INVISIBLE);
				break;
      case 4002: // show street view image
        // The image is shown only when a bitmap is ready and the custom location panel is on
        // screen; otherwise this message changes nothing.
        if ((activity.streetViewBitmap != null) && (activity.customLocationLayout.isShown()))
        {
							((ImageView) activity.findViewById(R.id.streetView)).setVisibility(View.VISIBLE);
							((ImageView) activity.findViewById(R.id.streetView)).setImageBitmap(activity.streetViewBitmap);
						}
						break;
      case 4000: // rebuild the place suggestion list
      	LinearLayout placeLayout = (LinearLayout) activity.findViewById(R.id.increment_listview);
      // Clearing the old rows first means each rebuild shows only the latest suggestion list, with
      // no rows left over from an earlier search.
      placeLayout.removeAllViews();
        String[] place;
      RelativeLayout singlePlaceItem;
        for (Iterator iterator = activity.placeSuggestions.iterator(); iterator.hasNext(); ) {
          // Each entry is a String array. Element 0 is the visible name, and element 1 goes into
          // the row's content description after "pl_", so an id "abc" gives "pl_abc". Every row
          // shares activity.clickListener.
          place = (String[]) iterator.next();
          singlePlaceItem = (RelativeLayout) activity.inflater.inflate(R.layout.single_place_item, null);
          TextView nameText = (TextView) singlePlaceItem.findViewById(R.id.place_name);
          nameText.setText(place[0]);
          singlePlaceItem.setContentDescription("pl_" + place[1]);
          singlePlaceItem.setOnClickListener(activity.clickListener);
          placeLayout.addView(singlePlaceItem);
        }
        placeLayout.postInvalidate();
				break;
			case 4004: // hide the ad and move the button bar to the bottom
				((LinearLayout) activity.findViewById(R.id.ad_container)).setVisibility(View.GONE);
				LinearLayout buttonBar = (LinearLayout) activity.findViewById(R.id.button_bar);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams();
				// The rule is added to the bar's existing params, and setting them back makes the
				// next layout pass put the bar at the parent's bottom.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
				buttonBar.setLayoutParams(layoutParams);
				break;
			default:
				break;
				}
      super.handleMessage(message);
    }
  }
