// Stand-in for the Google Maps Android API interface of this name (info window click listener).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface n {
	void a(Marker marker);
}
