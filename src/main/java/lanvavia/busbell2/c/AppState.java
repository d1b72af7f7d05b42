/*
 * Keeps the app's shared mutable state in one lazily created object that other code reads and
 * writes through plain getters and setters: contexts, the last known location, the selected
 * schedule and alarm location, bell lists, the DAO, and ringtone and bell sound arrays. Setters
 * store the references they are given and getters return the same references, so changes made by a
 * caller are seen everywhere. setAppContext must run before getLocale returns anything but null,
 * and getLatLng is derived from whatever Location was last stored.
 */
package lanvavia.busbell2.c;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Locale;

import lanvavia.busbell2.activity.BellActivity;

public class AppState {
	/**
	 * Created by the first getInstance call and shared by every caller after that.
	 */
	private static AppState instance = null;
	private ArrayList bellList;
	private ArrayList pending;
	private Location location;
	private LatLng latLng;
	private Context appContext;
	private Context activityContext;
	private Locale locale;
	private boolean enabled;
	private int screenHeight;
	private int screenWidth;
	private String message;
	private EasyTracker tracker;
	private lanvavia.busbell2.db.TaskSchedule selectedGroup;
	private lanvavia.busbell2.db.AlarmLocation selectedBell;
	private BellActivity activity;
	
	private lanvavia.busbell2.db.BusbellDao handler;
	private String[] ringtoneTitles;
	private Uri[] ringtoneUris;
	private String[] bellSoundTitles;
	private Uri[] bellSoundUris;
	
	/**
	 * Starts with empty lists, a fresh TaskSchedule, a (0,0) latLng and null sound arrays, so
	 * their getters return null until the matching setter runs.
	 */
	private AppState() {
		screenWidth = 0;
		screenHeight = 0;
		appContext = null;
		activityContext = null;
		location = null;
		latLng = new LatLng(0,0);
		message = "";
		enabled = false;
		selectedBell = null;
		activity = null;
		bellList = new ArrayList();
		selectedGroup = new lanvavia.busbell2.db.TaskSchedule();
		pending = new ArrayList();
		tracker = null;
		ringtoneTitles = null;
		ringtoneUris = null;
		bellSoundTitles = null;
		bellSoundUris = null;
	}
	
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static AppState getInstance() {
		if (null == instance) {
			instance = new AppState();
		}
		return instance;
	}
    
    public void setScreenWidth(int width) {this.screenWidth = width;}
    /**
     * Also caches the context's current configuration locale, so getLocale reports the locale as
     * it was at this call; a null context throws NullPointerException at getResources.
     */
    public void setAppContext(Context context) {
    	this.appContext = context;
    	Resources r = appContext.getResources();
    	Configuration c = r.getConfiguration();
    	this.locale = c.locale;
    }
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setTracker(EasyTracker tracker) {this.tracker = tracker;}
	public void setMessage(String message) {this.message = message;}
	/**
	 * The list is stored as given, so later changes the caller makes to it show through
	 * getBellList.
	 */
	public void setBellList(ArrayList bellList) {this.bellList = bellList;}
	public void setActivity(BellActivity activity) {this.activity = activity;}
	public void setSelectedGroup(lanvavia.busbell2.db.TaskSchedule selectedGroup) {this.selectedGroup = selectedGroup;}
	public void setSelectedBell(lanvavia.busbell2.db.AlarmLocation selectedBell) {this.selectedBell = selectedBell;}
	public void setEnabled(boolean enabled) {this.enabled = enabled;}
	public void setRingtoneUris(Uri[] list) {this.ringtoneUris = list;}
	public void setRingtoneTitles(String[] list) {this.ringtoneTitles = list;}
	public void setHandler(lanvavia.busbell2.db.BusbellDao dao) {this.handler = dao;}
	
	public int getScreenWidth() {return this.screenWidth;}
	public void setScreenHeight(int screenHeight) {this.screenHeight = screenHeight;}
	public void setActivityContext(Context context) {this.activityContext = context;}
	public void setBellSoundTitles(String[] bellSoundTitles) {this.bellSoundTitles = bellSoundTitles;}
	public void setBellSoundUris(Uri[] bellSoundUris) {this.bellSoundUris = bellSoundUris;}
	public int getScreenHeight() {return screenHeight;}
	public Context getAppContext() {return appContext;};
	public Locale getLocale() {return locale;}
	public lanvavia.busbell2.db.BusbellDao getHandler() {return handler;}
	public Location getLocation() {return location;}
	/**
	 * Rebuilds latLng from the stored Location on each call; with no location it returns null
	 * rather than the initial (0,0) value.
	 */
	public LatLng getLatLng() {
		if (location != null) {
			latLng = new LatLng(location.getLatitude(),location.getLongitude());
			return latLng;
		}
		return null;
	}
	public Context getActivityContext() {return activityContext;}
	public ArrayList getBellList() {return bellList;}
	public lanvavia.busbell2.db.TaskSchedule getSelectedGroup() {return selectedGroup;}
	public lanvavia.busbell2.db.AlarmLocation getSelectedBell() {return selectedBell;}
	/**
	 * Created in the constructor and never replaced, so callers fill it through this returned
	 * reference.
	 */
	public ArrayList getPending() {return pending;}
	public BellActivity getActivity() {return activity;}
	public EasyTracker getTracker() {return tracker;}
	public String[] getRingtoneTitles() {return this.ringtoneTitles;}
	public Uri[] getRingtoneUris() {return this.ringtoneUris;}
	public String[] getBellSoundTitles() {return bellSoundTitles;}
	public Uri[] getBellSoundUris() {return bellSoundUris;}
}
