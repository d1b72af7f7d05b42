/*
 * Shows the weak-GPS layout and marks it shown as soon as it is created, before the user can act;
 * the close button gets GpsDialogCloseListener.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.os.Bundle;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

/**
 * Weak-GPS notice opened by GpsAccuracyService. Once shown it sets GpsWeakShown, so the service
 * only changes the icon after that.
 */
public class GpsWeakDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_weak);
		AppUtils.putBooleanPref("GpsWeakShown", true);
		findViewById(R.id.btn_gps_close).setOnClickListener(new GpsDialogCloseListener(this));
	}
}
