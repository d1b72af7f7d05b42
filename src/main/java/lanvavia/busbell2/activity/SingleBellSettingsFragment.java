/*
 * Settings screen for one bell, the one AppState reports as selected when this fragment object is
 * constructed. onCreate copies the bell's range and sound into the pref_custom_* preferences,
 * loads the layout, wires the listeners and fills the summaries through refreshPreferences. Range
 * and sound changes are written to the bell; bookmark changes store a "T" or "F" favorite flag and
 * reload the bell in CustomSetting. Delete and cancel clicks are passed to the static
 * CustomSetting.instance.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import lanvavia.busbell2.R;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;

public class SingleBellSettingsFragment extends
		PreferenceFragment implements
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener
{
	private ListPreference			rangePreference;

	AlarmLocation					bell		= AppState.getInstance()
														.getSelectedBell();

	private ArrayList				bells		= AppState.getInstance()
														.getBellList();

	private CheckBoxPreference		bookmarkPreference;

	/**
	 * bell and soundPreference are package-visible because RingtoneChoiceListener writes to them.
	 */
	Preference	soundPreference;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	//-------------------------------------------------------------

	private void refreshPreferences()
	{
		// Selects and labels the range entry that matches the bell's range in range_values. Then,
		// when a custom sound is stored, it sets the sound summary and CustomSetting.bellCode to
		// that sound's title.
		ListPreference customRange =
				(ListPreference) findPreference("pref_custom_range");

		String strRange = getPreferenceManager()
				.getSharedPreferences()
				.getString("pref_range", "1.0");

		// One decimal with a '.' point, as in range_values, e.g. 2.0 gives "2.0"; it replaces the
		// global pref_range value only when the distance is not zero.
		String oneRange = String.format(Locale.US, "%3.1f", bell.getAlarmDistance());

		// For example, a distance of 0 with pref_range unset keeps "1.0", which must then appear
		// in range_values to be selected.
		if (bell.getAlarmDistance() != 0)
		{
			strRange = oneRange;
		}

		String[] list = getResources().getStringArray(R.array.range_values);

		for (int i = 0; i < list.length; i++)
		{
			if (list[i].equals(strRange))
			{
				customRange.setValueIndex(i);
				customRange.setSummary(customRange.getEntries()[i]);
			}
		}

		// The sound summary is only touched when pref_custom_sound holds a value; "0" means
		// silent, and anything else is parsed as a ringtone URI.
		if (!AppUtils.getStringPref("pref_custom_sound", "").isEmpty())
		{
			new RingtoneManager(CustomSetting.instance);
			String ringtone = AppUtils.getStringPref("pref_custom_sound", "");
			String sound = "";

			// If any step throws, sound stays "" and that empty text becomes both the summary and
			// bellCode.
			try
			{
				if (ringtone.isEmpty())
				{
					sound = getString(R.string.ringtone_default);
				}
				else if (ringtone.equals("0"))
				{
					sound =
							getString(R.string.ringtone_silent);
				}
				else
				{
					Ringtone r = RingtoneManager
							.getRingtone(CustomSetting.instance,
									Uri.parse(
											AppUtils.getStringPref("pref_custom_sound", "")));

					sound = r.getTitle(CustomSetting.instance);
				}
			}
			catch (Exception e)
			{

			}

			soundPreference.setSummary(sound);
			CustomSetting.bellCode = sound;
		}
	}

	//-------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d("", "before:" + bell.getEnabled());

		// Stored with one decimal and a '.' point, e.g. 1.5 gives "1.5", the form range_values
		// uses.
		AppUtils.putStringPref(
				"pref_custom_range",
				String
						.format(Locale.US, "%.1f", bell.getAlarmDistance()));
		AppUtils.putStringPref("pref_custom_sound",
				bell.getPlaySound() + "");

		addPreferencesFromResource(R.xml.pref_single_bell);

		soundPreference = (Preference) findPreference("pref_custom_sound");

		// Clicks open the ringtone dialog; SoundChangeListener only logs changes and accepts them.
		soundPreference.setOnPreferenceClickListener(
				new RingtonePickerClickListener(this));

		soundPreference
				.setOnPreferenceChangeListener(null);
		soundPreference
				.setOnPreferenceChangeListener(new SoundChangeListener(this));

		rangePreference =
				(ListPreference) findPreference(
						"pref_custom_range");

		rangePreference
				.setOnPreferenceChangeListener(this);

		// The range is counted in the chosen unit, read as BellActivity.updateAlarmCircle reads it.
		if (!AppUtils.getStringPref("pref_unit", getString(R.string.unit_km)).equals(getString(R.string.unit_km)))
		{
			rangePreference.setEntries(R.array.range_items_mile);
		}

		// Runs after soundPreference is assigned, since refreshPreferences may set a summary on
		// it.
		refreshPreferences();

		bookmarkPreference = (CheckBoxPreference) findPreference("pref_custom_bookmark");

		bookmarkPreference.setOnPreferenceChangeListener(this);

		// Only the exact text "T" counts as bookmarked; null or any other value leaves the box
		// unchecked.
		if (bell.getFavorite() != null && bell.getFavorite().equals("T"))
		{
			bookmarkPreference.setChecked(true);
		}
		else
		{
			bookmarkPreference.setChecked(false);
		}

		findPreference("pref_custom_trashcan").setOnPreferenceClickListener(this);
		findPreference("pref_custom_cancel").setOnPreferenceClickListener(this);
	}

	//-------------------------------------------------------------

	@Override
	public void onPause()
	{
		super.onPause();

		CustomSetting.instance.onPause();
	}

	//-------------------------------------------------------------

	@Override
	public boolean onPreferenceChange(Preference pPreference, Object pNewValue)
	{
		Log.e("Xx", pPreference.getKey().toString() + "  " + pNewValue.toString());

		// Each key is checked in turn. Range and sound changes update the bell and the summaries,
		// and then, not being the bookmark key, also reach the else branch below that sets the
		// default value and saves the bell.
		if (pPreference.getKey().toString().equals(
				"pref_custom_range"))
		{
			// Parses the list value, e.g. "2.0" gives 2.0.
			bell.setAlarmDistance(
					Double
							.parseDouble(
									pNewValue.toString()));

			refreshPreferences();
		}
		if (pPreference.getKey().toString().equals(
				"pref_custom_sound"))
		{
			bell.setPlaySound(pNewValue
					.toString());

			refreshPreferences();
		}
		if (pPreference.getKey().toString().equals("pref_custom_bookmark"))
		{
			getPreferenceManager()
					.getSharedPreferences()
					.edit()
					.putBoolean(
							"pref_custom_bookmark",
							(Boolean) pNewValue)
					.commit();

			// The checked box stores "T", the unchecked one "F".
			if ((Boolean) pNewValue)
			{
				bell.setFavorite("T");
			}
			else
			{
				bell.setFavorite("F");
			}

			bell.update();
			Log.d("", "after:" + bell.getEnabled());

			CustomSetting.instance.reloadBell();
		}
		else
		{
			// setDefaultValue only changes the fallback used when nothing is stored; the new value
			// itself is persisted because this method returns true.
			pPreference.setDefaultValue(pNewValue);

			bell.update();
		}

		return true;
	}

	//-------------------------------------------------------------

	@Override
	public boolean onPreferenceClick(Preference pPreference)
	{
		// Both keys are checked separately; the false return lets the click continue to the
		// default handling.
		if (pPreference.getKey().toString().equals("pref_custom_trashcan"))
		{
			Log.e("onPreference", "transcan");

			CustomSetting.instance.confirmDeleteLocation();
		}

		if (pPreference.getKey().toString().equals("pref_custom_cancel"))
		{
			Log.e("onPreference", "cancel");

			CustomSetting.instance.onBackPressed();
		}

		return false;
	}

	//-------------------------------------------------------------

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		super.onPreferenceTreeClick(preferenceScreen, preference);

		return false;
	}
}
