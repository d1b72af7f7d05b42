/*
 * Builds an ACTION_SEND text/plain intent, with the app name as subject and the share text as
 * body, and opens it through a titled chooser.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;
import android.preference.Preference;

import lanvavia.busbell2.R;

/** The share preference: offers the share text to any app that takes plain text. */
class ShareClickListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	ShareClickListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_text));
		fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.share_title)));
		// False reports the click as not handled, so the preference still runs its default click
		// behaviour.
		return false;
	}
}
