/*
 * Holds one process-wide partial wake lock, created on the first acquire and reused after that. By
 * default wake locks count their acquires, so each acquire needs a release; release ignores any
 * exception it raises.
 */
package lanvavia.busbell2.c;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock =null;
	public static void acquire(Context appContext) {
		PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
		if (wakeLock == null) {
	 		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "BELL_ALARM");
		}
		wakeLock.acquire();
	}
	public static void release(Context appContext) {
		try {
			if (wakeLock != null) {
				wakeLock.release();
			}
		} catch (Exception e) {
			// nothing to do
		}
	}
}
