// Stand-in for the mobile ads library's banner view: an empty view that fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** Nothing is requested. */
	public void loadAd(AdRequest request) {
		Log.d("AdView", "no ad loaded for " + adUnitId);
	}

	public void pause() {
	}

	public void resume() {
	}
}
