// Stand-in for the Google Maps Android API interface of this name (my-location button click listener).
package com.google.android.gms.maps;

public interface o {
	boolean a();
}
