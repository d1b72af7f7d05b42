// Stand-in for the Google Maps Android API class Circle.
package com.google.android.gms.maps.model;

public final class Circle {
	private LatLng center;
	private double radius;

	/** Made by the map. */
	public Circle(CircleOptions options) {
		center = options.center;
		radius = options.radius;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	/** Sets the radius in metres. */
	public void setRadius(double radius) {
		this.radius = radius;
	}

	/** Radius in metres. */
	public double getRadius() {
		return radius;
	}

	public LatLng getCenter() {
		return center;
	}
}
