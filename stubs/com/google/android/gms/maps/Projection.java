// Stand-in for the Google Maps Android API class Projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	private final VisibleRegion region;

	Projection(VisibleRegion region) {
		this.region = region;
	}

	/** The visible region at the time the projection was taken. */
	public VisibleRegion getVisibleRegion() {
		return region;
	}
}
