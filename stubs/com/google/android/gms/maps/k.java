// Stand-in for the Google Maps Android API interface of this name (my-location change listener).
package com.google.android.gms.maps;

import android.location.Location;

public interface k {
	void a(Location location);
}
