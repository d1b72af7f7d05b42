/*
 * Hosts SingleBellSettingsFragment and publishes what the package's classes read as statics: this
 * instance, the map activity, the sound titles and uris, and the current sound's title. All of
 * them are reassigned on every onCreate, before the fragment is added. Back broadcasts before
 * finishing.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.Callback;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.view.BellDialog;

/**
 * Settings of the selected bell (AppState's confirm listener), shown by SingleBellSettingsFragment.
 * Leaving with Back or cancel sends "return from setting", which re-selects the bell on the map.
 */
public class CustomSetting extends Activity {
	static CustomSetting instance = null;
	static BellActivity bellActivity = null;
	/** The sound choices: default, silent, then the device ringtones, with their uris. */
	static String[] ringtoneTitles = null;
	static Uri[] ringtoneUris = null;
	/** The title of the bell's current sound, the one the sound dialog preselects. */
	static String bellCode = "";

	Handler handler = new Handler();
	Runnable progressRunnable;
	boolean loading = false;
	Callback bellStore = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		bellActivity = AppState.getInstance().getActivity();
		ringtoneTitles = AppState.getInstance().getBellSoundTitles();
		ringtoneUris = AppState.getInstance().getBellSoundUris();
		// the default sound's title until SingleBellSettingsFragment finds the bell's own
		bellCode = getString(R.string.ringtone_default);
		// A window feature must be requested before any content is added, so this comes before
		// super.onCreate and the fragment transaction.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		// Built once per activity, so setLoading's removeCallbacks drops a pending run of this
		// same task before posting it again.
		progressRunnable = new ProgressHideTask(this);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SingleBellSettingsFragment()).commit();
	}

	/** As in SettingsActivity: true shows the title spinner and starts ProgressHideTask, which polls until false. */
	public void setLoading(boolean loading) {
		// False starts nothing; it only sets the flag that the running task checks.
		this.loading = loading;
		if (loading) {
			setProgressBarIndeterminateVisibility(true);
			handler.removeCallbacks(progressRunnable);
			// A zero delay still posts, so the first run comes after the current message rather
			// than inside setLoading.
			handler.postDelayed(progressRunnable, 0);
		}
	}

	/** Picks up the bookmark flag just stored for the bell and updates the counts on the map. */
	void reloadBell() {
		AlarmLocation bell = AppState.getInstance().getSelectedBell();
		AlarmLocation stored = AppState.getInstance().getHandler().findBusbell(bell.getId());
		// When the bell is no longer stored, its in-memory favorite flag is left as it was.
		if (stored != null) {
			bell.setFavorite(stored.getFavorite());
		}
		bellActivity.updateCounts();
	}

	/** Asks before the bell is disabled and leaves the map (DisableAlarmListener). */
	void confirmDeleteLocation() {
		BellDialog.showDialogWithListener(this, 3, getString(R.string.are_you_sure),
				getString(R.string.delete_location), new DisableAlarmListener(this));
	}

	/** Overridden so SingleBellSettingsFragment, in this package, may call it. */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent("lanvavia.busbell2.broadcast");
		intent.putExtra("message", "return from setting");
		sendBroadcast(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
