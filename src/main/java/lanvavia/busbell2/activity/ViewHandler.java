/*
 * Callback contract for code that acts on a given View.
 */
package lanvavia.busbell2.activity;

import android.view.View;

public interface ViewHandler
{
	void handleView(View pView);
}
