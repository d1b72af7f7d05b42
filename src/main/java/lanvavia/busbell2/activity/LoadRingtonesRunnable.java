package lanvavia.busbell2.activity;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;

/**
 * Loads the device ringtones via RingtoneManager
 * and stores their titles and uris in AppState.
 */
class LoadRingtonesRunnable implements Runnable {

    final BellActivity activity;

    LoadRingtonesRunnable(BellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RingtoneManager ringtoneMgr = new RingtoneManager(activity.context);
        ringtoneMgr.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor ringtoneCursor = ringtoneMgr.getCursor();
        int n = ringtoneCursor.getCount();
        // ringtoneTitles/ringtoneUris put silent at 0 and ringtones at 1..n; bellSoundTitles/
        // bellSoundUris put default at 0, silent at 1 and ringtones at 2..n+1. For example, 3
        // ringtones give lengths 4 and 5.
        String[] ringtoneTitles = new String[n + 1];
        Uri[] ringtoneUris = new Uri[n + 1];
        String[] bellSoundTitles = new String[n + 2];
        Uri[] bellSoundUris = new Uri[n + 2];
        // The arrays are handed to AppState before they are filled, so slots not reached after an
        // exception stay null.
        AppState.getInstance().setRingtoneTitles(ringtoneTitles);
        AppState.getInstance().setRingtoneUris(ringtoneUris);
        AppState.getInstance().setBellSoundTitles(bellSoundTitles);
        AppState.getInstance().setBellSoundUris(bellSoundUris);
        ringtoneTitles[0] = activity.getString(R.string.ringtone_silent);
        ringtoneUris[0] = Uri.parse("");
        bellSoundTitles[0] = activity.getString(R.string.ringtone_default);
        bellSoundUris[0] = Uri.parse("");
        bellSoundTitles[1] = activity.getString(R.string.ringtone_silent);
        bellSoundUris[1] = Uri.parse("0");
        try {
            for (int i = 0; i < n; i++) {
                Ringtone ringTone = ringtoneMgr.getRingtone(i);
                ringtoneUris[i + 1] = ringtoneMgr.getRingtoneUri(i);
                ringtoneTitles[i + 1] = ringTone.getTitle(activity.context);
                bellSoundUris[i + 2] = ringtoneMgr.getRingtoneUri(i);
                bellSoundTitles[i + 2] = ringTone.getTitle(activity.context);
            }
        } catch (Exception e) {
            // ignored; the ringtones read so far are kept
        } finally {
            // Closed even when reading a ringtone throws.
            ringtoneCursor.close();
        }
        // Index 1 is the first device ringtone; with none listed or read, pref_sound stays unset.
        if (activity.firstRun && n > 0 && ringtoneUris[1] != null)
            AppUtils.putStringPref("pref_sound", ringtoneUris[1].toString());
    }
}
