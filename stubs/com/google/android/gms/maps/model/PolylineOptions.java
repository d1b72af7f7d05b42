// Stand-in for the Google Maps Android API class PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	float width;
	int color;
	boolean geodesic;

	public PolylineOptions add(LatLng... more) {
		points.addAll(Arrays.asList(more));
		return this;
	}

	/** Width in pixels. */
	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	/** Colour (ARGB). */
	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}
}
