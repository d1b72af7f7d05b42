// Stand-in for the Google Maps Android API class CameraPosition.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;
	/** Zoom level. */
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
	}
}
