// Stand-in for the page indicator library's icon adapter interface.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	/** The page's icon resource. */
	int getIconResId(int index);
}
