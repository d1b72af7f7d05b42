// Stand-in for the mobile ads library's banner size.
package com.google.android.gms.ads;

public final class AdSize {
	/** The standard banner. */
	public static final AdSize a = new AdSize();

	private AdSize() {
	}
}
