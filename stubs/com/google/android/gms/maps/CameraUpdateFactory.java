// Stand-in for the Google Maps Android API class CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	/** Moves the target, keeping the zoom. */
	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, Float.NaN, 0f, null, 0, 0, 0);
	}

	/** Moves the target and sets the zoom. */
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, 0f, null, 0, 0, 0);
	}

	/** Sets the zoom. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, 0f, null, 0, 0, 0);
	}

	/** Shows the bounds as large as they fit in width x height pixels with the padding on each side. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(null, Float.NaN, 0f, bounds, width, height, padding);
	}

	/** Zooms in one level. */
	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, Float.NaN, 1f, null, 0, 0, 0);
	}

	/** Zooms out one level. */
	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, Float.NaN, -1f, null, 0, 0, 0);
	}
}
