/*
 * Previews one entry of SettingsActivity's sound list, using which as the index into
 * SettingsActivity.ringtoneUris; a RingtoneStopper posted on this thread ends the playback.
 */
package lanvavia.busbell2.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;

import lanvavia.busbell2.c.ItemListener;

// Plays the chosen ringtone for three seconds
class SettingsRingtonePreviewListener implements ItemListener {
   final RingtoneClickListener owner;
   
    SettingsRingtonePreviewListener(RingtoneClickListener r) {
        owner = r;
    }
   
   @Override
   public void onItemSelected(int which) {
        // Any failure, such as an out-of-range index, is ignored and nothing plays.
        try {
           // Depends on SettingsActivity having filled its statics; a null ringtoneUris array
           // throws and is caught below, so nothing plays.
           Ringtone rt = RingtoneManager.getRingtone(SettingsActivity.instance,SettingsActivity.ringtoneUris[which]);
           rt.play();
           // Stops after 3000 ms. A no-argument Handler posts to the calling thread's looper.
           new Handler().postDelayed(new RingtoneStopper(this, rt), 3000);
       } catch (Exception e) {
       }
   }
}
