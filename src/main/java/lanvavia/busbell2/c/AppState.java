package lanvavia.busbell2.c;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.b.a.a.p;

import java.util.ArrayList;
import java.util.Locale;

import lanvavia.busbell2.activity.BellActivity;

/**
 * Process-wide holder of shared state. The single instance is created on the first getInstance
 * call and is never replaced.
 */
public class AppState {
	private static AppState instance = null;
	private ArrayList bellList;
	private ArrayList pending;
	private Location location;
	private LatLng latLng;
	private Context appContext;
	private Context activityContext;
	private Locale locale;
	private boolean enabled;
	private int repeatCount;
	private int bellIndex;
	private String message;
	private p token;
	private lanvavia.busbell2.db.TaskSchedule itemListener;
	private lanvavia.busbell2.db.AlarmLocation confirmListener;
	private BellActivity activity;
	
	private lanvavia.busbell2.db.BusbellDao handler;
	private String[] labels;
	private Uri[] imageUris;
	private String[] names;
	private Uri[] thumbs;
	
	private AppState() {
		bellIndex = 0;
		repeatCount = 0;
		appContext = null;
		activityContext = null;
		location = null;
		// Placeholder only: getLatLng returns null instead of this value until a location has been
		// set.
		latLng = new LatLng(0,0);
		message = "";
		enabled = false;
		confirmListener = null;
		activity = null;
		bellList = new ArrayList();
		itemListener = new lanvavia.busbell2.db.TaskSchedule();
		pending = new ArrayList();
		token = null;
		labels = null;
		imageUris = null;
		names = null;
		thumbs = null;
	}
	
    /**
     * Creates the instance lazily; every later call returns the same object.
     */
    public static AppState getInstance() {
		if (null == instance) {
			instance = new AppState();
		}
		return instance;
	}
    
    public void setBellIndex(int index) {this.bellIndex = index;}
    /**
     * Also caches the configuration locale, so getLocale stays null until this runs. A null
     * context throws here.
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
	public void setToken(p token) {this.token = token;}
	public void setMessage(String message) {this.message = message;}
	/**
	 * Keeps the caller's list itself, so later changes the caller makes show through getBellList.
	 */
	public void setBellList(ArrayList bellList) {this.bellList = bellList;}
	public void setActivity(BellActivity activity) {this.activity = activity;}
	public void setItemListener(lanvavia.busbell2.db.TaskSchedule listener) {this.itemListener = listener;}
	public void setConfirmListener(lanvavia.busbell2.db.AlarmLocation confirmListener) {this.confirmListener = confirmListener;}
	public void setEnabled(boolean enabled) {this.enabled = enabled;}
	public void setImageUris(Uri[] list) {this.imageUris = list;}
	public void setLabels(String[] list) {this.labels = list;}
	public void setHandler(lanvavia.busbell2.db.BusbellDao dao) {this.handler = dao;}
	
	public int getBellIndex() {return this.bellIndex;}
	public void setRepeatCount(int repeatCount) {this.repeatCount = repeatCount;}
	public void setActivityContext(Context context) {this.activityContext = context;}
	public void setNames(String[] names) {this.names = names;}
	public void setThumbs(Uri[] thumbs) {this.thumbs = thumbs;}
	public int getRepeatCount() {return repeatCount;}
	public Context getAppContext() {return appContext;};
	public Locale getLocale() {return locale;}
	public lanvavia.busbell2.db.BusbellDao getHandler() {return handler;}
	public Location getLocation() {return location;}
	/**
	 * Rebuilt from the stored Location on every call. Returns null while no location is set.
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
	public lanvavia.busbell2.db.TaskSchedule getItemListener() {return itemListener;}
	public lanvavia.busbell2.db.AlarmLocation getConfirmListener() {return confirmListener;}
	/**
	 * pending is created once and has no setter, so all callers share and mutate this one list.
	 */
	public ArrayList getPending() {return pending;}
	public BellActivity getActivity() {return activity;}
	public p getToken() {return token;}
	public String[] getLabels() {return this.labels;}
	public Uri[] getImageUris() {return this.imageUris;}
	public String[] getNames() {return names;}
	public Uri[] getThumbs() {return thumbs;}
}
