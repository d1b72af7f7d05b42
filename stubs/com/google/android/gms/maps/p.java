// Stand-in for the Google Maps Android API interface of this name (marker click listener).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface p {
	boolean b(Marker marker);
}
