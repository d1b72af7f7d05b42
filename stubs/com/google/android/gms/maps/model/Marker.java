// Stand-in for the Google Maps Android API class Marker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> live;
	private final LatLng position;

	/** Made by the map, which keeps its live markers in the given list. */
	public Marker(List<Marker> live, MarkerOptions options) {
		this.live = live;
		this.position = options.position;
	}

	public void remove() {
		live.remove(this);
	}

	public LatLng getPosition() {
		return position;
	}

	/** Title; the options offer no title, so there is none. */
	public String getTitle() {
		return null;
	}
}
