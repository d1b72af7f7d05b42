/*
 * Help preference handler that restarts the in-app help. The help flags are cleared before the
 * comic screen is launched, and settings closes right after the launch request.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;
import android.preference.Preference;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

class HelpClickListener implements Preference.OnPreferenceClickListener  {

	final SettingsFragment fragment;
	
	HelpClickListener(SettingsFragment settingsFragment) { 
		fragment = settingsFragment; 
	} 

   /**
    * Resets every pref_help_* flag to false, then opens ComicActivity and closes settings with a
    * slide-left.
    */
   @Override
   public boolean onPreferenceClick(Preference preference) {
      AppUtils.putBooleanPref("pref_help_search", false);
      AppUtils.putBooleanPref("pref_help_add_marker", false);      
      AppUtils.putBooleanPref("pref_help_bell", false);
      AppUtils.putBooleanPref("pref_help_star", false);
      AppUtils.putBooleanPref("pref_help_comic", false);
      AppUtils.putBooleanPref("pref_help_gps_notice", false);
            
      Intent mainIntent = new Intent();
      // The target is named by package and class strings, not a class literal. If ComicActivity is
      // renamed or moved, these strings must change too, because the compiler will not catch the
      // mismatch.
      mainIntent.setClassName("lanvavia.busbell2",
      		"lanvavia.busbell2.activity.ComicActivity");
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      fragment.startActivity(mainIntent);
              
      // Settings finishes only after the start request is made. This uses the static
      // SettingsActivity.instance, which must still be set here.
      SettingsActivity.instance.finish();
      SettingsActivity.instance.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
      
      return false;
   }
}
