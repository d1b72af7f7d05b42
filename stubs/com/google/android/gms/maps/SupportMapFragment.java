// Stand-in for the Google Maps Android API class SupportMapFragment.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map surface: a plain view with a land-coloured background.
		View surface = new View(getActivity());
		surface.setBackgroundColor(0xffe8e4d8);
		return surface;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The view the fragment shows (it may wrap the surface) takes the map's touches.
		map.attach(view);
	}

	@Override
	public void onDestroy() {
		map.stopLocationUpdates();
		super.onDestroy();
	}

	/** The map of this fragment. */
	public GoogleMap getMap() {
		return map;
	}
}
