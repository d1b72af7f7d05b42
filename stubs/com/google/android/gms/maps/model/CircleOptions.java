// Stand-in for the Google Maps Android API class CircleOptions.
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;
	float strokeWidth;
	int strokeColor;
	int fillColor;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** Radius in metres. */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	/** Stroke width in pixels. */
	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}

	/** Stroke colour (ARGB). */
	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	/** Fill colour (ARGB). */
	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}
}
