// Stand-in for the Google Maps Android API interface of this name (map loaded callback).
package com.google.android.gms.maps;

public interface l {
	void a();
}
