// Stand-in for the Google Maps Android API class GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps markers, shapes and the camera in memory. The camera is web mercator: at zoom z the
 * world is 256 * 2^z pixels wide.
 */
public final class GoogleMap {
	private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;
	private static final double MAX_LAT = 85.05112878;

	private final SupportMapFragment fragment;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
	private final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
	private View view;
	private LatLng target = new LatLng(0, 0);
	private float zoom = MIN_ZOOM;
	private CancelableCallback pendingCallback;
	private boolean myLocationEnabled;
	private Location myLocation;
	private boolean loaded;
	private OnMyLocationChangeListener myLocationListener;
	private OnMapLongClickListener longClickListener;
	private OnInfoWindowClickListener infoWindowListener;
	private OnMarkerClickListener markerListener;
	private OnMyLocationButtonClickListener myLocationButtonListener;
	private OnMapLoadedCallback loadedListener;

	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			if (myLocationListener != null) {
				myLocationListener.onMyLocationChange(location);
			}
		}
	};

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	/** Binds the map to its surface: long press reports the camera target, first layout reports loaded. */
	void attach(final View surface) {
		view = surface;
		surface.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (longClickListener == null) {
					return false;
				}
				longClickListener.onMapLongClick(target);
				return true;
			}
		});
		surface.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				surface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (!loaded) {
					loaded = true;
					if (loadedListener != null) {
						loadedListener.onMapLoaded();
					}
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(polylines, options);
		polylines.add(line);
		return line;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	/** Moves the camera. */
	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		apply(update);
	}

	/** Animates the camera: it takes the new place at once. */
	public void animateCamera(CameraUpdate update) {
		animateCamera(update, 0, null);
	}

	/**
	 * Animates the camera: it takes the new place at once, and the callback hears on the main
	 * looper after ms that the animation finished, or that it was cancelled by a later camera change.
	 */
	public void animateCamera(CameraUpdate update, int ms, final CancelableCallback callback) {
		moveCamera(update);
		if (callback == null) {
			return;
		}
		pendingCallback = callback;
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pendingCallback == callback) {
					pendingCallback = null;
					callback.onFinish();
				}
			}
		}, ms);
	}

	private void cancelAnimation() {
		final CancelableCallback cancelled = pendingCallback;
		if (cancelled != null) {
			pendingCallback = null;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cancelled.onCancel();
				}
			});
		}
	}

	private void apply(CameraUpdate u) {
		if (u.bounds != null) {
			double west = x(u.bounds.southwest.longitude), east = x(u.bounds.northeast.longitude);
			if (east < west) {
				east += 1;
			}
			double top = y(u.bounds.northeast.latitude), bottom = y(u.bounds.southwest.latitude);
			target = new LatLng(lat((top + bottom) / 2), (west + east) / 2 * 360 - 180);
			double fitX = Math.max(1, u.width - 2 * u.padding) / ((east - west) * 256);
			double fitY = Math.max(1, u.height - 2 * u.padding) / ((bottom - top) * 256);
			zoom = clampZoom((float) (Math.log(Math.min(fitX, fitY)) / Math.log(2)));
			return;
		}
		if (u.target != null) {
			target = u.target;
		}
		if (!Float.isNaN(u.zoom)) {
			zoom = clampZoom(u.zoom);
		}
		zoom = clampZoom(zoom + u.zoomBy);
	}

	private static float clampZoom(float z) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
	}

	/** Mercator x in [0, 1] of a longitude. */
	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	/** Mercator y in [0, 1] (north at 0) of a latitude. */
	private static double y(double lat) {
		double r = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
		return 0.5 - Math.log(Math.tan(Math.PI / 4 + r / 2)) / (2 * Math.PI);
	}

	private static double lat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}

	/** My location: the last fix, else the newest last known GPS or network location; null with the layer off. */
	public Location getMyLocation() {
		if (!myLocationEnabled) {
			return null;
		}
		if (myLocation != null) {
			return myLocation;
		}
		Location best = null;
		LocationManager lm = locationManager();
		for (String provider : providers(lm)) {
			Location known = lm.getLastKnownLocation(provider);
			if (known != null && (best == null || known.getTime() > best.getTime())) {
				best = known;
			}
		}
		return best;
	}

	/** The projection of the current camera onto the map surface. */
	public Projection getProjection() {
		int w = view == null ? 0 : view.getWidth(), h = view == null ? 0 : view.getHeight();
		double scale = 256 * Math.pow(2, zoom);
		double cx = x(target.longitude), cy = y(target.latitude);
		double halfW = w / 2.0 / scale, halfH = h / 2.0 / scale;
		double west = -180, east = 180;
		if (2 * halfW < 1) {
			west = (cx - halfW) * 360 - 180;
			east = (cx + halfW) * 360 - 180;
		}
		LatLng sw = new LatLng(lat(Math.min(1, cy + halfH)), west);
		LatLng ne = new LatLng(lat(Math.max(0, cy - halfH)), east);
		return new Projection(new VisibleRegion(new LatLngBounds(sw, ne)));
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	/** Turns the my-location layer on or off; on, it takes fixes from the GPS and network providers. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			LocationManager lm = locationManager();
			for (String provider : providers(lm)) {
				lm.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
			}
		} else {
			stopLocationUpdates();
		}
	}

	void stopLocationUpdates() {
		if (fragment.getActivity() != null) {
			locationManager().removeUpdates(fixListener);
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
	}

	private static List<String> providers(LocationManager lm) {
		List<String> found = new ArrayList<String>();
		List<String> all = lm.getAllProviders();
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (all.contains(provider)) {
				found.add(provider);
			}
		}
		return found;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonListener = listener;
	}

	/** The map-loaded callback; told at once when the map has already loaded. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback listener) {
		loadedListener = listener;
		if (loaded && listener != null) {
			listener.onMapLoaded();
		}
	}

	// Read access and user actions for tests.

	/** Live markers. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Live polylines. */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(circles);
	}

	/** A tap on a marker: the listener may consume it, else the camera moves to the marker. */
	public boolean clickMarker(Marker marker) {
		if (markerListener != null && markerListener.onMarkerClick(marker)) {
			return true;
		}
		animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		return false;
	}

	/** A tap on a marker's info window. */
	public void clickInfoWindow(Marker marker) {
		if (infoWindowListener != null) {
			infoWindowListener.onInfoWindowClick(marker);
		}
	}

	/** A tap on the my-location button: the listener may consume it, else the camera moves to my location. */
	public boolean clickMyLocationButton() {
		if (myLocationButtonListener != null && myLocationButtonListener.onMyLocationButtonClick()) {
			return true;
		}
		Location here = getMyLocation();
		if (here != null) {
			animateCamera(CameraUpdateFactory.newLatLng(new LatLng(here.getLatitude(), here.getLongitude())));
		}
		return false;
	}

	/** Hears when a camera animation finishes or is cancelled. */
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** Returns true when it consumed the tap. */
	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	/** Returns true when it consumed the tap. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
