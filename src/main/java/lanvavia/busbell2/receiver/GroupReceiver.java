/*
 * Turns an "add_bell_to_group" broadcast into a status-bar notification and records the group in
 * shared preferences. onReceive builds the text from the group string resource and the
 * "group_name" extra. It then calls showGroupNotification with the "group_id" extra as the
 * notification id, and stores has_group_alarm=true and that id under "Preference". Broadcasts
 * whose "type" has any other value are ignored.
 */
package lanvavia.busbell2.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import lanvavia.busbell2.R;
import lanvavia.busbell2.activity.BellActivity;

public class GroupReceiver extends BroadcastReceiver {

	/**
	 * Posts an auto-cancelling notification that opens BellActivity when tapped; reusing the id
	 * lets a later notification for the same group replace this one.
	 */
	public void showGroupNotification(Context context, String message, int id) {
		Log.e("xxx", "on group receiver notification group_id:" + id);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent,
		// updating its extras rather than creating a new one.
		PendingIntent contentIntent = 
				PendingIntent.getActivity(context, 0,
						new Intent(context, BellActivity.class),
						PendingIntent.FLAG_UPDATE_CURRENT);


		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(message)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);	
    
    
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, mBuilder.getNotification());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getExtras().get("type").equals("add_bell_to_group")) {
			Log.e("onGroupAlert", "group_id:" + intent.getIntExtra("group_id", -1));
			showGroupNotification(context, context.getString(R.string.group) + ":" + intent.getStringExtra("group_name"), intent.getIntExtra("group_id", -1));
			SharedPreferences prefs = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("has_group_alarm", true);
			// -1 is stored when the broadcast carries no group_id.
			editor.putInt("group_id", intent.getIntExtra("group_id", -1));
			// commit writes synchronously, so the values are saved before onReceive returns.
			editor.commit();	
		}
	}
}
