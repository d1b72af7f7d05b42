// Stand-in for the Google Maps Android API interface of this name (camera animation callback).
package com.google.android.gms.maps;

public interface j {
	void a();

	void b();
}
