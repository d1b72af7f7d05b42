/*
 * Opens IabActivity when its settings preference is clicked. The activity is started through the
 * owning fragment with a slide-left transition on the settings screen.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;
import android.preference.Preference;

import lanvavia.busbell2.R;

class BillingClickListener implements Preference.OnPreferenceClickListener  {

	final SettingsFragment fragment;
	
	BillingClickListener(SettingsFragment settingsFragment) { 
		fragment = settingsFragment; 
	} 
	
	@Override
    public boolean onPreferenceClick(Preference preference) {
	    Intent intent = new Intent();
	    intent.setClass(fragment.getActivity(), IabActivity.class);
	    fragment.startActivity(intent);
	    SettingsActivity.instance.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	    // Returning false reports the click as not handled by this listener.
	    return false;
    }
}
