/*
 * Dispatches broadcasts by their "message" string extra. Some messages are forwarded to the
 * activity held by AppState: stop, deliverResult with request code 1100 or 1101, and a GPS icon
 * change. The two "wakeup" messages start an activity by explicit class name instead. One
 * try/catch wraps the whole dispatch, so any failure, such as a missing extra or no current
 * activity, is printed and swallowed.
 */
package lanvavia.busbell2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.d.FileLogger;

public class BellEventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String message;

			message = intent.getStringExtra("message");
			Log.e("event receiver", intent.getAction() +" " + message);

			// Called only for its side effect; the returned instance is not used.
			FileLogger.getInstance();
			
			// Matching is exact and case-sensitive; an unrecognised message, or "help", does
			// nothing.
			if(message.equals("stop app")) {
				AppState.getInstance().getActivity().stopAndExit();
			} else if(message.equals("return from setting")) {
				AppState.getInstance().getActivity().deliverResult(1100);
			} else if(message.equals("return from splash")) {
				AppState.getInstance().getActivity().deliverResult(1101);
			} else if(message.equals("ChangeGpsIcon")) {
				Log.e("xx", "receive change GPS icon");
				// 0 is passed on when the sender gave no "resid" extra.
				int iconResid = intent.getIntExtra("resid", 0);
				AppState.getInstance().getActivity().updateGpsIcon(iconResid);
			} else if(message.equals("wakeup busbell")) {
				Log.e("end comic", "wakeup busbell");
				Intent startIntent = new Intent();
				startIntent.setClassName("lanvavia.busbell2", "lanvavia.busbell2.activity.BellActivity");
				// A receiver's context is not an activity, so startActivity from here needs the
				// new-task flag.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
			} else if(message.equals("wakeup comic")) {
				Intent startIntent = new Intent();
				startIntent.setClassName("lanvavia.busbell2", "lanvavia.busbell2.activity.ComicActivity");
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
			} else if(message.equals("help")) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
