/*
 * Shows the alarm screen for bells that were reached. It lists the pending bells from AppState
 * with their distances, then plays a looping sound, starts a repeating vibrate task, or both, as
 * the pref_alarm_type setting says. It also schedules FinishRunnable after delayMillis. Whether
 * the keyguard is active picks both the theme in setTheme and the layout in onCreate. The stop
 * button disables the listed bells and may broadcast "stop app"; the other button only closes the
 * screen. onDestroy clears the window flags and stops the sound and timer.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;

import lanvavia.busbell2.R;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.c.WakeLockHelper;

public class ReachedDialog extends Activity implements View.OnClickListener {
  /**
   * Filled in onCreate from AppState's pending list; the stop button walks this same list to
   * disable each bell.
   */
  private ArrayList bells = null;
  /**
   * Set in onStart from the running tasks; the stop button reads it to decide whether to
   * broadcast, and onCreate reads it to pick the analytics event.
   */
  private boolean inForeground = false;

  private MediaPlayer mediaPlayer = null; 
  /**
   * Delay in milliseconds before FinishRunnable runs: 10000 is 10 seconds. The field is static, so
   * all instances share it.
   */
  private static int delayMillis = 10000;
  private Timer repeatTimer = null;
  /**
   * True when setTheme found the keyguard active. Both buttons then reopen BellActivity, and stop
   * may broadcast even while the app is in the foreground.
   */
  private boolean lockScreen = false;

private void playAlarmSound(AlarmLocation bell) {
	try {

		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// An empty per-bell sound falls back to the pref_sound preference; any other value is
		// parsed as the URI to play.
		if(bell.getPlaySound().equals("")) {
			mediaPlayer.setDataSource(
                    this, 
                    Uri.parse(AppUtils.getStringPref("pref_sound","")));
			} else  {
		mediaPlayer.setDataSource(this,  Uri.parse(bell.getPlaySound()));
			}
		Log.e("localUri", alert.toString());
		Log.e("Uri",  Uri.parse(bell.getPlaySound()).toString());

		// With the ring volume at 0 nothing is prepared or started, so the alarm is silent.
		// Otherwise the sound plays on the ring stream and loops until onDestroy stops it.
		if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
			}
	   } catch (Exception e) {
	   Log.e("error", e.toString());
	      }
	  }
/**
 * VibrateTask runs at once and then every 3000 ms until onDestroy cancels repeatTimer.
 */
private void startRepeatTimer() {
	repeatTimer = new Timer();
	final VibrateTask repeat = new VibrateTask(this);
	repeatTimer.scheduleAtFixedRate(repeat, 0, 3000);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // For every listed bell, clears its marker, marks it disabled ("F"), saves it, and drops
      // the entry with the same id from the shared bell list.
      case R.id._reached_dialog_stop:
        AppState.getInstance().getTracker().send(MapBuilder.createEvent("ui_action", "button_press", "Dismiss and disable alarm", null).build());
        // Before any bell changes, the main activity's custom panel is closed and its drawer
        // button is hidden and made unclickable.
        AppState.getInstance().getActivity().closeCustomPanel();
        ((ImageView) AppState.getInstance().getActivity().findViewById(R.id.btn_drawer_custom_location)).setVisibility(View.GONE);
        ((ImageView) AppState.getInstance().getActivity().findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
        // Entries are removed from the list AppState returns by matching ids against this screen's
        // bells.
        ArrayList list = AppState.getInstance().getBellList();
        for (Iterator iterator = bells.iterator(); iterator.hasNext(); ) {
          AlarmLocation alarmLocation = (AlarmLocation) iterator.next();
          alarmLocation.getMarker().remove();
          alarmLocation.setEnabled("F");
					alarmLocation.update();
          for ( int i=0; i < list.size(); i++) {
          	// Only the first entry with a matching id is removed before the inner loop breaks, so
          	// one removal happens per reached bell.
          	if(((AlarmLocation) list.get(i)).getId()==alarmLocation.getId()) {list.remove(i);break;}
          	}
          }
        // The "stop app" broadcast goes out only when no bells remain and either the app was not
        // in the foreground or the screen was locked. For example, an empty list with inForeground
        // true and lockScreen false sends nothing.
        if ((list.size() == 0) && (!inForeground)) {
  	        Intent stopIntent = new Intent();
  	        stopIntent.setAction("lanvavia.busbell2.broadcast");
  	        stopIntent.putExtra("message", "stop app");
  	        sendBroadcast(stopIntent);
          } else if ((list.size() == 0) && (lockScreen)) {
            Intent stopIntent = new Intent();
            stopIntent.setAction("lanvavia.busbell2.broadcast");
            stopIntent.putExtra("message", "stop app");
            sendBroadcast(stopIntent);
            }
        // On the lock screen, BellActivity is started explicitly by package and class name before
        // this screen finishes.
        if(lockScreen) {
        	Intent startBell = new Intent();
        	startBell.setClassName("lanvavia.busbell2", "lanvavia.busbell2.activity.BellActivity");
        	startActivity(startBell);

        	}
        // The main activity reloads its bell list before this screen closes.
        AppState.getInstance().getActivity().refreshBellList();
    		finish();
      	break;
      // This button changes no bell; sound and vibration end only through onDestroy after finish.
      case R.id._reached_dialog_pause_bell:
        AppState.getInstance().getTracker().send(MapBuilder.createEvent("ui_action", "button_press", "Dismiss alarm text", null).build());
        if(lockScreen) {
          Intent startBell = new Intent();
          startBell.setClassName("lanvavia.busbell2", "lanvavia.busbell2.activity.BellActivity");
          startActivity(startBell);
          }

      	finish();
      	break;
      } 
    }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    // These flags are added before any content is set, so the screen appears over the keyguard,
    // wakes the display and stays on.
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
      WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
      WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// requestWindowFeature must run before setContentView, which the keyguard test below
		// calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
    // A locked keyguard selects the full-screen layout and otherwise the dialog layout, matching
    // the style setTheme chose with the same test.
    if(km.inKeyguardRestrictedInputMode()) {
    	setContentView(R.layout.activity_reach_alarm);
    } else {
    	setContentView(R.layout.dialog_reach_alarm);
    	}

    // Rows are built in list order, one per pending bell; an empty list adds no rows and starts
    // neither sound nor vibration.
    bells = AppState.getInstance().getPending();
    LinearLayout ll = (LinearLayout) findViewById(R.id.reached_list);
    RelativeLayout singleAlertItem;
    ImageView stop;
    stop = (ImageView) findViewById(R.id._reached_dialog_stop);
    stop.setOnClickListener(this);
    stop = (ImageView) findViewById(R.id._reached_dialog_pause_bell);
    stop.setOnClickListener(this);

    for (int i = 0; i < bells.size(); i++) {
      AlarmLocation bell = (AlarmLocation) bells.get(i);
      singleAlertItem = (RelativeLayout) getLayoutInflater().inflate(R.layout.single_reached_item, null);
      TextView nameText = (TextView) singleAlertItem.findViewById(R.id._reached_bell_name);
      nameText.setText(bell.getName());
      String unitText = AppUtils.getStringPref("pref_unit", "");
      TextView distText = (TextView) singleAlertItem.findViewById(R.id._reached_bell_dist);
      // The distance label is followed by the scale at two decimals and the pref_unit value, so
      // scale 1.5 with unit "km" shows "1.50 km".
      distText.setText(String.format("%s %.2f %s", getString(R.string.distance), bell.getScale(), unitText));
      // Only the last row hides its two separator images, so no divider trails the list.
      if (i == bells.size()-1) {
        stop = (ImageView) singleAlertItem.findViewById(R.id._sp_lastest);
        stop.setVisibility(View.GONE);
        stop = (ImageView) singleAlertItem.findViewById(R.id._sp_lastest2);
        stop.setVisibility(View.GONE);
        }
      // Only the first bell triggers the alert. pref_alarm_type "0" plays sound, "1" starts
      // vibration, and "2" (the default) does both; any other value does neither.
      if (i == 0) {
        String mode = AppUtils.getStringPref("pref_alarm_type", "2");
        if (mode.equals("0") || mode.equals("2")) {
        	playAlarmSound(bell);
  				}
        if (mode.equals("1") || mode.equals("2")) {
          startRepeatTimer();
        	}
          }
      	ll.addView(singleAlertItem);
      	}
        ll.postInvalidate();
        android.os.Handler endHandler = new android.os.Handler();
    	// FinishRunnable is posted to a handler on this thread and runs once, 10000 ms later.
    	endHandler.postDelayed(new FinishRunnable(this), delayMillis);
    	if(inForeground) {
          AppState.getInstance().getTracker().send(MapBuilder.createEvent("background", "alarm_raised foreground", "Alarm raised foreground", null).build());
        } else {
          AppState.getInstance().getTracker().send(MapBuilder.createEvent("background", "alarm_raised", "Alarm raised", null).build());
          }
      }

  @Override
  protected void onDestroy() {
	try {
		// Releasing the wake lock and clearing the flags share one try, so a failure in the
		// release skips the flag clearing but not the player and timer cleanup below.
		WakeLockHelper.release(this);
		Window window = getWindow();
	    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
	        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
	        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
	        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	} catch (Exception e) {
		 e.printStackTrace();
	}
    // The player is stopped, released and nulled, so it is cleaned up only once.
    if(mediaPlayer!=null) {
    	mediaPlayer.stop();
    	mediaPlayer.release();
    	mediaPlayer = null;
    	}
    if (repeatTimer != null) {
        // Cancelling the timer ends the repeating vibrate task.
        repeatTimer.cancel();
        repeatTimer = null;
    	}
    
    	super.onDestroy();
  	}

	@Override
	protected void onPause() {
		super.onPause();
      // The wake lock is also released here, each time the screen leaves the foreground, not only
      // when it is destroyed.
      WakeLockHelper.release(this);
	}

 
	
	/**
	 * Each call also sets lockScreen, so the flag reflects the keyguard state at the moment the
	 * theme was applied.
	 */
	@Override
    public void setTheme(int resid) {

    	//setting the theme based on lock screen
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        if(km.inKeyguardRestrictedInputMode()) {
			  super.setTheme(R.style.Reached_Activity);
              lockScreen = true;
           } else {
            	super.setTheme(R.style.Theme_Reached_Dialog);
                lockScreen = false;
                }
    	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
      try {
          ActivityManager manager = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
          // get(1) takes the second most recent task. With fewer than two tasks it throws, the
          // catch only prints it, and inForeground keeps its old value. Otherwise inForeground is
          // true when that task's top activity belongs to this app's package.
          ActivityManager.RunningTaskInfo info = manager.getRunningTasks(2).get(1);
          String foregroundTaskPackageName = info.topActivity.getPackageName();
          PackageManager pm = getPackageManager();
          PackageInfo foregroundAppPackageInfo = pm.getPackageInfo(foregroundTaskPackageName, 0);
          String foregroundTaskAppName = foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString();
          inForeground = getPackageName().equals(info.topActivity.getPackageName());

			} catch (Exception e) {
			e.printStackTrace();
			  }
    }

   @Override
   protected void onStop() {
	   super.onStop();
      // Ends the analytics activity tracking that onStart began.
      EasyTracker.getInstance(this).activityStop(this);
	  }
  	}
