/*
 * Timer task that vibrates once per run. The pattern {0, 500, 500} means no delay, then 500 ms on
 * and 500 ms off, and the -1 repeat index plays it only once.
 */
package lanvavia.busbell2.activity;

import android.content.Context;
import android.os.Vibrator;

import java.util.TimerTask;

class VibrateTask extends TimerTask {
	final ReachedDialog dialog;

	VibrateTask(ReachedDialog _reacheddialog) { 
		dialog = _reacheddialog;
	} 

    @Override
    public void run() { 
    	Vibrator vibrator = (Vibrator) dialog.getSystemService(Context.VIBRATOR_SERVICE);
    	vibrator.vibrate(new long[] {0, 500, 500},-1);
    }
}
