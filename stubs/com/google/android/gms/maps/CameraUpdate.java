// Stand-in for the Google Maps Android API class CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	/** New target, or null to keep it. */
	final LatLng target;
	/** New zoom, or NaN to keep it. */
	final float zoom;
	/** Zoom change applied after that. */
	final float zoomBy;
	/** Bounds to fit into width x height pixels less padding on each side, or null. */
	final LatLngBounds bounds;
	final int width, height, padding;

	CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int width, int height, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}
}
