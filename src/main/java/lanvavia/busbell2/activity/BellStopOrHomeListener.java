/*
 * Acts on the answer from the bell activity's stop-or-background dialog. Choice 1 shuts the app
 * down: it cancels the alarm for locationPendingIntent, stops the services, and saves the map
 * camera centre into default shared preferences. It then removes notification 1102, finishes the
 * activity and kills the process. Choice 3 marks AppState enabled and sends the user to the home
 * screen while the app keeps running. Any other choice does nothing.
 */
package lanvavia.busbell2.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.view.DialogCallback;

class BellStopOrHomeListener implements DialogCallback {
    
    final BellActivity activity;
    
    BellStopOrHomeListener(BellActivity b) {
        activity = b;
    }
    
    @Override
    public void onChoice(int which) {
        boolean stop = false;
        boolean killproc = false;
        
        switch(which) {
            case 1: // stop
                stop = true;
                break;
            case 3:
                killproc = true;
        } // switch
        
        if (stop) {
            Log.e("busbell2", "Stop !!");
            activity.alarmManager.cancel(activity.locationPendingIntent);
            activity.stopServices();
            
            // Remember the current map position before the process is killed
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // commit() writes synchronously, so both coordinates are stored before killProcess
            // below ends the process. Each value is saved as a float.
            prefs.edit().putFloat("pref_map_lat",   (float)activity.map.getCameraPosition().target.latitude).commit();
            prefs.edit().putFloat("pref_map_lng",   (float)activity.map.getCameraPosition().target.longitude).commit();
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1102);
            
            activity.finish();
            
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else {
            if (killproc) {
                Log.e("busbell2", "Moving to background !!");
                AppState.getInstance().setEnabled(true);
                
                activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            }
        }
    }
}
