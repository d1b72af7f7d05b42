// Stand-in for the tutorial library: one step, a text shown by a target view.
package ylh.libtutorial;

import android.view.View;

public class a_2 {
	final View target;
	final String text;

	public a_2(View target, String text) {
		this.target = target;
		this.text = text;
	}
}
