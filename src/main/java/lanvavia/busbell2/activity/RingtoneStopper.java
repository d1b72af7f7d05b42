package lanvavia.busbell2.activity;

import android.media.Ringtone;

/**
 * Stops the given ringtone when the delayed post fires.
 */
class RingtoneStopper implements Runnable {
    final RingtonePreviewListener2 listener;
    private final Ringtone ringtone;
    
    RingtoneStopper(RingtonePreviewListener2 l, Ringtone r) {
        listener = l;
        ringtone = r;
    }

    @Override
    public void run() {
        ringtone.stop();
    }
    
}
