// Stand-in for the analytics library's tracker: logs what it is given and sends nothing.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class p {
	private static p instance;

	/** The tracker. */
	public static p a(Context context) {
		if (instance == null) instance = new p();
		return instance;
	}

	/** Activity start. */
	public void a(Activity activity) {
		Log.d("Analytics", "start " + activity.getClass().getSimpleName());
	}

	/** Activity stop. */
	public void b(Activity activity) {
		Log.d("Analytics", "stop " + activity.getClass().getSimpleName());
	}

	/** Send a hit. */
	public void a(Map<String, String> hit) {
		Log.d("Analytics", "hit " + hit);
	}
}
