/*
 * Applies a confirmed ringtone choice. The summary and SettingsActivity.selectedRingtone take the
 * title at the index, and pref_sound takes that ringtone's URI string.
 */
package lanvavia.busbell2.activity;

import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.c.ConfirmListener;

class RingtoneSelectListener implements ConfirmListener {
    final RingtoneClickListener owner;
    
    RingtoneSelectListener(RingtoneClickListener r) {
        owner = r;
    }
    
    @Override
    public void onConfirmed(int index) {
       owner.fragment.soundPref.setSummary(SettingsActivity.ringtoneTitles[index]);
       // Index 0 stores an empty pref_sound, which SettingsFragment treats as no ringtone to look
       // up. The titles and URI arrays must stay index-aligned.
       if(index == 0) 
          AppUtils.putStringPref("pref_sound", "");
       else
          AppUtils.putStringPref("pref_sound", SettingsActivity.ringtoneUris[index].toString());
       SettingsActivity.selectedRingtone = SettingsActivity.ringtoneTitles[index];
    }
}
