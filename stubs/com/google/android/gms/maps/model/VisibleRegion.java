// Stand-in for the Google Maps Android API class VisibleRegion.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
	/** The bounds of the visible part of the map. */
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds bounds) {
		latLngBounds = bounds;
	}
}
