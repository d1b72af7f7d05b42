/*
 * Exit preference handler: finishes the settings screen with a slide-right transition, then asks
 * SettingsActivity.bellActivity to confirm exiting. Both static fields must be set when it fires.
 */
package lanvavia.busbell2.activity;

import android.preference.Preference;

import lanvavia.busbell2.R;

class ExitClickListener implements Preference.OnPreferenceClickListener  {

	final SettingsFragment fragment;
	
	ExitClickListener(SettingsFragment settingsFragment) { 
		fragment = settingsFragment; 
	} 
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
	       
		SettingsActivity.instance.finish();
		SettingsActivity.instance.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		SettingsActivity.bellActivity.confirmExit();
	       
	      return false;
   }
}
