// Stand-in for the Google Maps Android API class Polyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<Polyline> live;
	private final List<LatLng> points;

	/** Made by the map, which keeps its live polylines in the given list. */
	public Polyline(List<Polyline> live, PolylineOptions options) {
		this.live = live;
		this.points = new ArrayList<LatLng>(options.points);
	}

	/** Removes the line from the map. */
	public void remove() {
		live.remove(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}
}
