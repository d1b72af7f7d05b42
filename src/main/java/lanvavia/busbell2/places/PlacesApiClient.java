/*
 * Each lookup builds a request path and sends it either through get, which adds the language and
 * checks the JSON status, or, for the street-view image, straight through read, which adds the
 * server from preferences and the key. Most fields are read with opt getters, so a missing one
 * gives an empty string instead of an error. The single instance from getInstance holds no state,
 * so calls don't affect one another.
 */
package lanvavia.busbell2.places;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.db.AlarmLocation;

/**
 * The app's client of the Places, Geocoding and Street View web services. Each lookup returns
 * null when it fails, except reverseGeocode, which then returns the unknown-address text. The
 * services' address is the preference pref_places_server (default R.string.places_server).
 */
public class PlacesApiClient {
	/**
	 * In meters, as the nearby-search radius parameter takes it.
	 */
	private static final int NEARBY_RADIUS = 500;
	private static final String STREET_VIEW_SIZE = "400x200";
	/**
	 * Applies to connecting and to reading separately, so one request can wait about 20 s in all.
	 */
	private static final int TIMEOUT_MS = 10000;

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
		JSONObject json = get("place/autocomplete/json?input=" + Uri.encode(input));
		if (json == null) return null;
		ArrayList<String[]> predictions = new ArrayList<String[]>();
		JSONArray list = json.optJSONArray("predictions");
		// The list check sits in the loop test, so a reply without predictions gives an empty
		// list, while a failed request gives null.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject p = list.optJSONObject(i);
			predictions.add(new String[] {p.optString("description"), p.optString("place_id")});
		}
		return predictions;
	}

	/** The place's name, address, latitude and longitude. */
	public AlarmLocation getPlaceDetails(String placeId) {
		JSONObject json = get("place/details/json?place_id=" + Uri.encode(placeId));
		// A null json from a failed get throws on the first getter and ends here as null, as any
		// missing field does, since these getters are strict.
		try {
			JSONObject result = json.getJSONObject("result");
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			AlarmLocation place = new AlarmLocation();
			place.setName(result.getString("name"));
			place.setAddress(result.getString("formatted_address"));
			place.setLatitude(location.getDouble("lat"));
			place.setLongitude(location.getDouble("lng"));
			return place;
		} catch (Exception e) {
			return null;
		}
	}

	/** The address at the point. */
	public String reverseGeocode(LatLng location) {
		JSONObject json = get("geocode/json?latlng=" + point(location));
		JSONArray results = json == null ? null : json.optJSONArray("results");
		// A failure and an empty result both fall back to the unknown-address text; otherwise the
		// first, top-ranked result's address is returned.
		if (results == null || results.length() == 0) {
			return context().getString(R.string.unknow_address);
		}
		return results.optJSONObject(0).optString("formatted_address");
	}

	/** The name of the place nearest the point. */
	public String findPlaceName(LatLng location) {
		ArrayList<String> names = findNearbyPlaceNames(location);
		// Null both when the lookup failed and when nothing is near.
		return names == null || names.isEmpty() ? null : names.get(0);
	}

	/** The names of the places near the point, as the service ranks them. */
	public ArrayList<String> findNearbyPlaceNames(LatLng location) {
		JSONObject json = get("place/nearbysearch/json?location=" + point(location) + "&radius=" + NEARBY_RADIUS);
		if (json == null) return null;
		ArrayList<String> names = new ArrayList<String>();
		JSONArray results = json.optJSONArray("results");
		for (int i = 0; results != null && i < results.length(); i++) {
			names.add(results.optJSONObject(i).optString("name"));
		}
		return names;
	}

	/** The street-view image at the point, looking along the heading in degrees. */
	public Bitmap getStreetViewImage(LatLng location, float heading) {
		try {
			// Goes through read rather than get because the reply is image bytes, so there is no
			// language parameter or status check; a heading of 90 is sent as "90.0".
			byte[] image = read("streetview?size=" + STREET_VIEW_SIZE + "&location=" + point(location) + "&heading=" + heading);
			// decodeByteArray gives null for bytes that aren't an image; an I/O failure is caught
			// below.
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** The language of AppState's locale, e.g. "en". */
	public String getLanguageCode() {
		return AppState.getInstance().getLocale().getLanguage();
	}

	/** The JSON answer of a service request in the app's language; null on failure or an error status. */
	private JSONObject get(String request) {
		try {
			JSONObject json = new JSONObject(new String(read(request + "&language=" + getLanguageCode()), "UTF-8"));
			String status = json.getString("status");
			// ZERO_RESULTS counts as success, so callers can tell nothing found (an empty list)
			// from failure (null).
			return status.equals("OK") || status.equals("ZERO_RESULTS") ? json : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The body of GET <server>/maps/api/<request>&key=<key>. */
	private byte[] read(String request) throws IOException {
		String server = AppUtils.getStringPref("pref_places_server", context().getString(R.string.places_server));
		// Every caller's request already holds a '?' query, so the key is appended with '&'. The
		// server preference is read on each call, so a changed value applies to the next request.
		URL url = new URL(server + "/maps/api/" + request + "&key=" + Uri.encode(AccountKeys.PLACES_API_KEY));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			// HttpURLConnection throws IOException here for an error status code, which the
			// callers turn into null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads 8 KB at a time until read returns a non-positive count, -1 at the end of the
			// stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toByteArray();
		} finally {
			// Runs even when reading throws.
			connection.disconnect();
		}
	}

	private static String point(LatLng location) {
		// For example, (37.5, 127.0) gives "37.5,127.0", in Double's string form.
		return location.latitude + "," + location.longitude;
	}

	private static Context context() {
		return AppState.getInstance().getAppContext();
	}
}
