/*
 * Change listener for the sound preference that logs the new value and returns true, so the change
 * is accepted without further handling here.
 */
package lanvavia.busbell2.activity;

import android.preference.Preference;
import android.util.Log;

class SoundChangeListener implements Preference.OnPreferenceChangeListener
{
	final SingleBellSettingsFragment	fragment;

	SoundChangeListener(SingleBellSettingsFragment pFragment)
	{
		fragment = pFragment;
	}

	//-------------------------------------------------------------

	@Override
	public boolean onPreferenceChange(Preference enabledPreference, Object pNewValue)
	{
		Log.e("---------------abc", "pref change " + pNewValue.toString());

		return true;
	}
}
