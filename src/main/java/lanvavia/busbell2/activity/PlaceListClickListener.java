/*
 * Turns a tap on a search result row into a new bell. Rows are recognised by a content description
 * starting with "pl_", and the rest of it is the place id. The place's details are fetched and, if
 * found, get the next list index, the saved range and sound preferences, a map marker and the
 * favorite flag "T". The bell is then stored through AppState's handler, added to
 * BellActivity.bells, and selected as if its marker had been tapped.
 */
package lanvavia.busbell2.activity;

import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;

import lanvavia.busbell2.R;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.places.PlacesApiClient;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;

class PlaceListClickListener implements View.OnClickListener
{
	final BellActivity	bellActivity;

	PlaceListClickListener(BellActivity ba)
	{
		bellActivity = ba;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View view)
	{
		Log.e("place list 1", String.valueOf(view.getContentDescription()));

		if (view.getContentDescription() != null && (view.getContentDescription().toString().startsWith("pl_")))
		{
			AppState.getInstance().getTracker()
					.send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", "add_location", "Add location from Search", null).build());

			Log.e("place list 2", view.getContentDescription().toString());

			bellActivity.closeAllPanels();

			// Every "pl_" in the text is removed, not only the leading one, so "pl_abc" gives
			// "abc".
			String id = view.getContentDescription().toString().replace("pl_", "");

			AlarmLocation al = PlacesApiClient.getInstance().getPlaceDetails(id);

			if (al != null)
			{
				al.setIndex(bellActivity.bells.size());

				// pref_range is parsed as a double with "1" as its default; a stored value that is
				// not numeric would throw here.
				al.setAlarmDistance(Double.parseDouble(AppUtils.getStringPref("pref_range", "1")));
				al.setPlaySound(AppUtils.getStringPref("pref_sound", ""));

				MarkerOptions o = new MarkerOptions();

				o.position(al.getLatLng());

				o.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.belllocation));

				com.google.android.gms.maps.model.Marker c = bellActivity.map.addMarker(o);

				al.setMarker(c);
				al.setFavorite("T");
				AppState.getInstance().getHandler().insertBusbell(al);
				bellActivity.bells.add(al);

				bellActivity.closeAllPanels();
				bellActivity.updateCounts();
				bellActivity.onMarkerClick(c);
			}
		}
	}

}
