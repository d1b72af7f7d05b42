// Stand-in for the Google Maps Android API class CameraPosition.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;
	/** Zoom level. */
	public final float c_3;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.c_3 = zoom;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + c_3 + "}";
	}
}
