// Stand-in for the Google Maps Android API interface of this name (map long click listener).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface m {
	void a(LatLng point);
}
