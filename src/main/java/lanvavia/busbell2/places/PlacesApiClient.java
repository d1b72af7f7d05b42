package lanvavia.busbell2.places;

// Members only, no network yet: completed by the Places issue.

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.db.AlarmLocation;

/**
 * The app's client of the Places, Geocoding and Street View web services. Each lookup returns
 * null when it fails.
 */
public class PlacesApiClient {
	private static PlacesApiClient instance = null;

	private PlacesApiClient() {
	}

	public static synchronized PlacesApiClient getInstance() {
		if (instance == null) {
			instance = new PlacesApiClient();
		}
		return instance;
	}

	/** Autocomplete predictions for the input, each a String[]{description, placeId}. */
	public ArrayList<String[]> autocomplete(String input) {
		return null;
	}

	/** The place's name, address, latitude and longitude. */
	public AlarmLocation getPlaceDetails(String placeId) {
		return null;
	}

	/** The address at the point. */
	public String reverseGeocode(LatLng location) {
		return null;
	}

	/** The name of the place nearest the point. */
	public String findPlaceName(LatLng location) {
		return null;
	}

	/** The names of the places near the point. */
	public ArrayList<String> findNearbyPlaceNames(LatLng location) {
		return null;
	}

	/** The street-view image at the point, looking along the heading in degrees. */
	public Bitmap getStreetViewImage(LatLng location, float heading) {
		return null;
	}

	/** The language of AppState's locale, e.g. "en". */
	public String getLanguageCode() {
		return AppState.getInstance().getLocale().getLanguage();
	}
}
