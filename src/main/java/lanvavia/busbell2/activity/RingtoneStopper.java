/*
 * Runnable that calls stop() on the ringtone it was built with, so a ringtone can be stopped from
 * a posted or scheduled task.
 */
package lanvavia.busbell2.activity;

import android.media.Ringtone;

class RingtoneStopper implements Runnable {
    final SettingsRingtonePreviewListener listener;
    private final Ringtone ringtone;
    
    RingtoneStopper(SettingsRingtonePreviewListener l, Ringtone r) {
        listener = l;
        ringtone = r;
    }

    @Override
    public void run() {
        ringtone.stop();
    }
    
}
