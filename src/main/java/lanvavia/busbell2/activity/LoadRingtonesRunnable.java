package lanvavia.busbell2.activity;

import android.content.Context;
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
        RingtoneManager ringtoneMgr = new RingtoneManager((Context) activity.context);
        ringtoneMgr.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor ringtoneCursor = ringtoneMgr.getCursor();
        int n = ringtoneCursor.getCount();
        // labels/imageUris put silent at 0 and ringtones at 1..n; names/thumbs put default at 0,
        // silent at 1 and ringtones at 2..n+1. For example, 3 ringtones give lengths 4 and 5.
        String[] labels = new String[n + 1];
        Uri[] imageUris = new Uri[n + 1];
        String[] names = new String[n + 2];
        Uri[] thumbs = new Uri[n + 2];
        // The arrays are handed to AppState before they are filled, so slots not reached after an
        // exception stay null.
        AppState.getInstance().setLabels(labels);
        AppState.getInstance().setImageUris(imageUris);
        AppState.getInstance().setNames(names);
        AppState.getInstance().setThumbs(thumbs);
        labels[0] = activity.getString(R.string.ringtone_silent);
        imageUris[0] = Uri.parse("");
        names[0] = activity.getString(R.string.ringtone_default);
        thumbs[0] = Uri.parse("");
        names[1] = activity.getString(R.string.ringtone_silent);
        thumbs[1] = Uri.parse("0");
        try {
            for (int i = 0; i < n; i++) {
                Ringtone ringTone = ringtoneMgr.getRingtone(i);
                imageUris[i + 1] = ringtoneMgr.getRingtoneUri(i);
                labels[i + 1] = ringTone.getTitle(activity.context);
                thumbs[i + 2] = ringtoneMgr.getRingtoneUri(i);
                names[i + 2] = ringTone.getTitle(activity.context);
            }
        } catch (Exception e) {
            // ignored; the ringtones read so far are kept
        } finally {
            // Closed even when reading a ringtone throws.
            ringtoneCursor.close();
        }
        // Index 1 is the first device ringtone; with none listed or read, pref_sound stays unset.
        if (activity.firstRun && n > 0 && imageUris[1] != null)
            AppUtils.putStringPref("pref_sound", imageUris[1].toString());
    }
}
