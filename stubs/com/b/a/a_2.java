// Stand-in for an outside library's start call; it does nothing.
package com.b.a;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {
	}
}
