/*
 * Preference click handler for a bell's sound setting. It opens a ringtone dialog built from
 * CustomSetting's static ringtone lists, with listeners that reach back to the
 * SingleBellSettingsFragment it holds.
 */
package lanvavia.busbell2.activity;

import android.preference.Preference;
import android.util.Log;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

class RingtonePickerClickListener implements Preference.OnPreferenceClickListener
{
	final SingleBellSettingsFragment	fragment;

	RingtonePickerClickListener(SingleBellSettingsFragment pFragment)
	{
		fragment = pFragment;
	}

	//-------------------------------------------------------------

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		Log.e("--------------)))", "pref change " + preference.toString());

		// The dialog lists CustomSetting.ringtoneTitles and gets bellCode; confirming stores the
		// choice, selecting an item plays a preview.
		AppUtils.showChoiceDialog(CustomSetting.instance, fragment.getString(R.string.custom_ringtone),
				CustomSetting.ringtoneTitles,
				CustomSetting.bellCode, new RingtoneChoiceListener(this),
				new RingtonePreviewListener(this));

		// Returning true marks the click as handled.
		return true;
	}
}
