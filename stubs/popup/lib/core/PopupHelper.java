// Stand-in for the quick-action popup library: something that shows a popup by an anchor.
package popup.lib.core;

import android.view.View;

public interface PopupHelper {
	void show(View anchor);
}
