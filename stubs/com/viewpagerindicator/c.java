// Stand-in for the page indicator library's icon adapter interface.
package com.viewpagerindicator;

public interface c {
	/** The page's icon resource. */
	int b(int index);
}
