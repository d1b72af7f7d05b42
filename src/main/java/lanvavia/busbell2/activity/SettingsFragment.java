/*
 * Builds the general settings screen from pref_general_settings and wires each preference. Most
 * clicks go to small listener classes that hold this fragment, while the unit toggle and range
 * list are handled here. The stored unit label decides which label array the range list shows,
 * while the stored range value stays one of range_values. The ringtone summary and
 * SettingsActivity.selectedRingtone hold the chosen ringtone's title. Several steps read the
 * static SettingsActivity.instance, so it must be set before onCreate runs.
 */
package lanvavia.busbell2.activity;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;

public class SettingsFragment extends PreferenceFragment  implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{
	private ListPreference rangePref ;
	private Preference aboutPref;
	private Preference helpPref;
	private Preference billingPref;
	private Preference unitPref;
	private Preference exitPref;
	private Preference feedbackPref;
	private Preference tipsPref;
	private Preference sharePref;
	/**
	 * Package-visible because RingtoneSelectListener writes this summary after a choice.
	 */
	Preference soundPref;

    // Makes the home button of a sub-screen dialog dismiss that dialog.
    public static void setupDialogHomeButton(PreferenceScreen preferenceScreen) {
        // A sub-screen that is not shown has no dialog, and then nothing is wired.
        final Dialog dialog = preferenceScreen.getDialog();
        if (dialog != null) {
			dialog.getActionBar().setDisplayHomeAsUpEnabled(true);
			
            View homeBtn = dialog.findViewById(android.R.id.home);

            if (homeBtn != null) {
				View.OnClickListener dismissDialogClickListener = new DialogDismissListener(dialog);
            
                ViewParent homeBtnContainer = homeBtn.getParent();
                
                // The home button sits inside a FrameLayout
               if (homeBtnContainer instanceof FrameLayout) {
                	// If the FrameLayout sits inside a LinearLayout, the whole row becomes the
                	// click target, giving a larger tap area than the icon alone.
                	ViewGroup containerParent = (ViewGroup) homeBtnContainer.getParent();
                	if (containerParent instanceof LinearLayout) {
                            // Set the whole container as clickable
                            ((LinearLayout) containerParent).setOnClickListener(dismissDialogClickListener);
                        } else {
                            // Just set it on the home button container
                            ((FrameLayout) homeBtnContainer).setOnClickListener(dismissDialogClickListener);
                        }
                    } else {
                        // The 'If all else fails' default case
                        homeBtn.setOnClickListener(dismissDialogClickListener);
                    }

            }
        }
	}
	
        
	
      /**
       * Loads the preference XML, then finds each preference by key and attaches its listener.
       * Each findPreference result is used directly, so every key must exist in the XML.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.addPreferencesFromResource(R.xml.pref_general_settings);
         
             
         helpPref = (Preference) this.findPreference("pref_help");
         helpPref.setOnPreferenceClickListener(new HelpClickListener(this));     
          
         aboutPref = (Preference) this.findPreference("pref_about");
         aboutPref.setOnPreferenceClickListener(new AboutClickListener(this));
         
         billingPref = (Preference) this.findPreference("pref_in_app_billing");
         billingPref.setOnPreferenceClickListener(new BillingClickListener(this));
         
         unitPref = (Preference) this.findPreference("pref_unit");
         unitPref.setOnPreferenceClickListener(this);
         // Shows the stored unit label as it is, which is empty before the unit is first toggled.
         unitPref.setSummary(getPreferenceManager().getSharedPreferences().getString("pref_unit",""));
         
         rangePref = (ListPreference) this.findPreference("pref_range");
         rangePref.setOnPreferenceChangeListener(this);
            
         // Only the exact km label picks the km labels. An empty or any other stored unit shows
         // the mile labels.
         if(getPreferenceManager().getSharedPreferences().getString("pref_unit","").equals(this.getString(R.string.unit_km))) {
            rangePref.setEntries(this.getResources().getStringArray(R.array.range_items_km));
         } else {
            rangePref.setEntries(this.getResources().getStringArray(R.array.range_items_mile));
         }
            
         // Falls back to "1.0" when nothing is stored, and matches as strings. A stored "1.0"
         // selects the index where range_values holds "1.0", and that index's label becomes the
         // summary. The km and mile label arrays must be index-aligned with range_values. A value
         // not in the array leaves the selection and summary untouched.
         String v= getPreferenceManager().getSharedPreferences().getString("pref_range", "1.0");
            
         String[] values= this.getResources().getStringArray(R.array.range_values);
            
         for(int i=0; i< values.length; i++)
         {
             if(values[i].equals(v)) {
                 rangePref.setValueIndex(i);
                 rangePref.setSummary(rangePref.getEntries()[i]);
             }
         }
         
         //update selected ringtone
         SettingsActivity.selectedRingtone = AppUtils.getStringPref("pref_sound", "");
        
         soundPref = (Preference) this.findPreference("pref_sound");
         soundPref.setOnPreferenceClickListener(new RingtoneClickListener(this));
         
         // A stored URI replaces the summary and selectedRingtone with its title from
         // RingtoneManager. An empty value keeps the XML summary and leaves selectedRingtone
         // empty.
         if(!AppUtils.getStringPref("pref_sound", "").isEmpty()) {
        	 RingtoneManager manager = new RingtoneManager(SettingsActivity.instance);
            String rt = RingtoneManager.getRingtone(
                SettingsActivity.instance, Uri.parse(
                AppUtils.getStringPref("pref_sound", ""))).getTitle(SettingsActivity.instance);
            soundPref.setSummary(rt);
            SettingsActivity.selectedRingtone = rt; 
         }
         
         exitPref = (Preference) this.findPreference("pref_exit");
         String exitTitle = this.getString(R.string.exit_message);
         
         if(exitTitle.contains("\n")) exitTitle = exitTitle.substring(0, exitTitle.indexOf("\n")-1);
         exitPref.setTitle(exitTitle);
         exitPref.setOnPreferenceClickListener(new ExitClickListener(this));
         
         feedbackPref = (Preference) this.findPreference("pref_feedback");
         feedbackPref.setOnPreferenceClickListener(new FeedbackClickListener(this));
         
         tipsPref = (Preference) this.findPreference("pref_tips");
         tipsPref.setOnPreferenceClickListener(new TipsClickListener(this));
         
         sharePref = (Preference) this.findPreference("pref_share");
         sharePref.setOnPreferenceClickListener(new ShareClickListener(this));
     }
     
     /**
      * Returning true lets the preference store newValue. Any key other than the two handled here
      * is rejected with false.
      */
     @Override
     public boolean onPreferenceChange(Preference preference, Object newValue) {
         // Sets the matching index and shows its label as the summary, using the same lookup as
         // onCreate.
         if ( preference.getKey().equals("pref_range")){
             String[] values= this.getResources().getStringArray(R.array.range_values);
                
             for(int i=0; i< values.length; i++)
             {
                 if(values[i].equals(newValue.toString())) {
                     rangePref.setValueIndex(i);
                     rangePref.setSummary(rangePref.getEntries()[i]);
                 }
             }
             return true;
         }
         else if ( preference.getKey().equals("pref_sound")){
        	 RingtoneManager manager = new RingtoneManager(SettingsActivity.instance);
            // The summary becomes the title that RingtoneManager resolves for the new URI string.
            String rt = RingtoneManager.getRingtone(SettingsActivity.instance, Uri.parse(newValue.toString())).getTitle(SettingsActivity.instance);
            preference.setSummary(rt);
            return true;
         } 
            
         return false;
   }

   /**
    * Attached only to the unit preference. Each click flips the stored unit between the km and
    * mile labels.
    */
   @Override
   public boolean onPreferenceClick(Preference preference) {
       String value="";
      if ( preference.getKey().equals("pref_unit")){
         value = getPreferenceManager().getSharedPreferences().getString("pref_unit", "");

         String unit="";
         // An empty or mile unit switches to km, and anything else switches to mile. So the first
         // click on a fresh install stores km.
         if(value.isEmpty() || value.equals(this.getString(R.string.unit_mile)) ) {
            unit= this.getString(R.string.unit_km);
         } else {
            unit= this.getString(R.string.unit_mile);
         }

         preference.setSummary(unit);

         // commit() stores the new unit before the read just below.
         getPreferenceManager().getSharedPreferences().
            edit().putString("pref_unit", unit).commit();

         value = getPreferenceManager().getSharedPreferences().getString("pref_unit", "");

         if(value.equals(this.getString(R.string.unit_km))) {
           rangePref.setEntries(this.getResources().getStringArray(R.array.range_items_km));
         } else {
           rangePref.setEntries(this.getResources().getStringArray(R.array.range_items_mile));
         }
         // The stored range keeps its index, so its summary takes the new unit's label.
         int index = rangePref.findIndexOfValue(rangePref.getValue());
         if(index >= 0) rangePref.setSummary(rangePref.getEntries()[index]);
      }
      return false;
   }
   
   /**
    * The superclass call comes first, so a nested screen's dialog exists when
    * setupDialogHomeButton looks it up. False is returned whatever the superclass reported.
    */
   @Override
   public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
       super.onPreferenceTreeClick(preferenceScreen, preference);
       if (preference instanceof PreferenceScreen) {
               setupDialogHomeButton((PreferenceScreen) preference);
       }
       return false;
   }
}
