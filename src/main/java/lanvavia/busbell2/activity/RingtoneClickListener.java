/*
 * Opens a choice dialog listing SettingsActivity.ringtoneTitles, passing selectedRingtone as the
 * current choice. RingtoneSelectListener handles the confirmed pick, and
 * SettingsRingtonePreviewListener is the second listener.
 */
package lanvavia.busbell2.activity;

import android.preference.Preference;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

class RingtoneClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    
    RingtoneClickListener(SettingsFragment f) {
        this.fragment = f;
    }
    
    @Override
   public boolean onPreferenceClick(Preference preference) {
        AppUtils.showChoiceDialog(SettingsActivity.instance, fragment.getString(R.string.custom_ringtone), 
           SettingsActivity.ringtoneTitles, SettingsActivity.selectedRingtone,
           new RingtoneSelectListener(this),
           new SettingsRingtonePreviewListener(this));
      // Returning true marks the click as handled.
      return true;
   }
}
