/*
 * Its a() callback only writes the error-level line "onDismiss" under the tag "q3D".
 */
package lanvavia.busbell2.activity;

import android.util.Log;

class DismissLogListener
  implements a.a.b.g
{
	final BellActivity activity;
	
	DismissLogListener(BellActivity bellActivity) {
	activity = bellActivity;
	
	}

	@Override
	public void a() { Log.e("q3D","onDismiss");
	}
  }
