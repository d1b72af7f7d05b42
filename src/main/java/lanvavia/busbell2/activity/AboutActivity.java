/*
 * Fills the about screen with the app name and the installed package's versionName, formatted into
 * the about_version string, and leaves with a slide-right animation on Back.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import lanvavia.busbell2.R;

/** Shows the app's name and version. */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Stays empty when the package lookup fails, so the version line is then formatted with an
		// empty value.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.txt_about_name)).setText(R.string.app_name);
		((TextView) findViewById(R.id.txt_about_version)).setText(getString(R.string.about_version, version));
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
