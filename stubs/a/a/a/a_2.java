// Stand-in for the quick-action popup library: one action item.
package a.a.a;

import android.graphics.drawable.Drawable;

public class a_2 {
	final int actionId;
	final String title;
	final Drawable icon;

	public a_2(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
