/*
 * Runs the main map screen of a location-alarm app: it keeps the activity's list of alarm
 * locations (bells), draws a marker for each one, and lets the user add a bell by long press, from
 * the current position, from a bookmark or from a saved group. Taps, quick-menu actions and map
 * callbacks all come back to this activity. They change the shared bells list and selectedIndex,
 * then slide one of five overlay panels in or out. The custom-location panel, the alarm circle and
 * the distance line all describe bells.get(selectedIndex), so selectedIndex must be set before
 * that panel opens. onCreate depends on its call order. Preferences first set mapCenter. The
 * database then builds bells and stores the DAO in AppState. setupMap then adds the markers and
 * creates alarmCircle. Only after that are the views bound and the counts read. onCreate also
 * starts a repeating location poll, two services and an ongoing notification, and stopAndExit
 * tears these down in reverse.
 */
package lanvavia.busbell2.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.commonsware.cwac.locpoll.LocationPoller;
import com.commonsware.cwac.locpoll.LocationReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvavia.busbell2.R;
import lanvavia.busbell2.db.AlarmLocation;
import lanvavia.busbell2.db.BusbellDao;
import lanvavia.busbell2.db.DatabaseHelper;
import lanvavia.busbell2.db.TaskSchedule;
import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.places.AccountKeys;
import lanvavia.busbell2.places.PlacesApiClient;
import lanvavia.busbell2.receiver.GroupReceiver;
import lanvavia.busbell2.service.GpsAccuracyService;
import lanvavia.busbell2.service.ReachCheckService;
import lanvavia.busbell2.view.AnimationImageView;
import lanvavia.busbell2.view.BellDialog;

import ylh.libtutorial.Tutorial;

/**
 * The activity itself is the listener for sensors, the search field's text, clicks, touches and
 * map events. It also implements a.a.a.h, whose a(source, pos, actionId) method below receives the
 * quick-menu actions.
 */
public class BellActivity extends FragmentActivity
	implements a.a.a.h, SensorEventListener, TextWatcher, View.OnClickListener, View.OnTouchListener,
	GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {
	
	/**
	 * Static, so the bookmark panel reopens on the last tab chosen (locations when true, groups
	 * when false) for as long as the process lives. Only the two switch buttons in onClick change
	 * it.
	 */
	private static boolean showBookmarks = true;
	/**
	 * Set to true the first time showCustomLocation runs, and nothing in this class sets it back
	 * to false. The hide methods reveal btn_drawer_custom_location only once it is true.
	 */
	public static boolean customMode = false;
	private AdView adView;
	final Context context = this;
	private RelativeLayout locationInfoLayout;
	RelativeLayout customLocationLayout;
	private RelativeLayout bellListLayout;
	private RelativeLayout bookmarkListLayout;
	private RelativeLayout incrementSearchLayout;

	/**
	 * Initial camera target, filled by initPreferencesDefaults and read once by setupMap.
	 */
	private LatLng mapCenter = null;
	private a.a.b.d popupMenu = null;
	/**
	 * Filled in setupMap; initMapFragment fetches it again only if it is still null.
	 */
	GoogleMap map;
	/**
	 * Holds at most one line, because drawDistanceLine removes the old line before it adds a new
	 * one. onResume treats a non-null line as a sign that a bell was on display.
	 */
	Polyline distanceLine = null;
	/**
	 * The single circle that shows the selected bell's alarm range, created in setupMap with
	 * radius 0. A radius of 0 means no range is shown, and onKeyUp relies on that meaning.
	 */
	Circle alarmCircle;
	boolean firstRun = false;
	private TextView bellCountText = null;
	private TextView bookmarkCountText = null;
	LayoutInflater inflater;
	ImageView streetView = null;
	private LatLngBounds bounds = null;
	/**
	 * Index into bells of the bell the custom panel shows. Methods call bells.get(selectedIndex)
	 * directly, so it must point at an existing entry before the panel, the custom-setting button
	 * or onResume use it.
	 */
	int selectedIndex = 0;
	/**
	 * Alarm locations currently on the map. Each entry carries its own Marker, and marker equality
	 * is how onMarkerClick maps a tap back to an entry. initDatabase replaces this list with
	 * whatever AppState.getBellList() returns.
	 */
	ArrayList<AlarmLocation> bells = new ArrayList<AlarmLocation>();
	/**
	 * The repeating poll broadcast set up in scheduleLocationPolling, and the same object that
	 * stopAndExit passes to cancel().
	 */
	PendingIntent locationPendingIntent = null;
	AlarmManager alarmManager = null;
	View.OnClickListener clickListener = null;
	private long startTime = Calendar.getInstance().getTimeInMillis(); 
	/**
	 * The intents kept from startReachServices, so stopServices can stop the same two services. A
	 * null field means that service was not started or has already been stopped.
	 */
	private Intent reachCheckIntent = null;
	private Intent gpsAccuracyIntent = null;
	private SensorManager sensorManager;
	Sensor accelerometer = null;
	Sensor magnetometer = null;
	/**
	 * Last accelerometer and magnetometer readings. onSensorChanged replaces these arrays with the
	 * event arrays.
	 */
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	/**
	 * orientation[0] holds the azimuth in degrees after each sensor event; rotationMatrix is the
	 * 3x3 (9-value) matrix that SensorManager.getRotationMatrix fills.
	 */
	float[] orientation = new float[3];
	float[] rotationMatrix = new float[9];
	/**
	 * Set by loadStreetView after the image fetch returns.
	 */
	Bitmap streetViewBitmap = null;
	/**
	 * The three ViewHandler wrappers built in setupQuickMenus. onClick and onClickBellList pass
	 * the tapped row to handleView().
	 */
	private ViewHandler bookmarkQuickMenu;
	private ViewHandler groupQuickMenu;
	private ViewHandler bellQuickMenu;
	ArrayList<String[]> placeSuggestions = null;
	/**
	 * A single worker thread, so the runnables queued by showCustomLocation and
	 * showSelectedBellInfo run one at a time in the order they were queued.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Receives the what-codes 4001, 4002 and 4004 that loadStreetView and scheduleRefresh send.
	 * Their handling lives in BellActivityHandler.
	 */
	Handler handler = new BellActivityHandler(this);
		

	/**
	 * Each service is stopped only when its intent is set, and the field is then cleared. A second
	 * call therefore makes no further stopService calls.
	 */
	final void stopServices() {
		if(reachCheckIntent != null) {
			stopService(reachCheckIntent);
			reachCheckIntent = null;
		}
		
		if(gpsAccuracyIntent != null ) {
			stopService(gpsAccuracyIntent);
			gpsAccuracyIntent = null;
		}
	}
	
	private void resetPopups() {
	}

	/**
	 * Called from onResume, so a map that setupMap could not get is fetched again from the
	 * fragment.
	 */
	private void initMapFragment() {
		if(map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		}
	}

	private void refreshView() {
	}

	/**
	 * Public and takes a View. The row's content description ("bi_<id>" from refreshBellList) is
	 * what the bell quick menu later parses.
	 */
	public void onClickBellList(View v) {
		Log.e("bell list", v.getContentDescription().toString());
		bellQuickMenu.handleView(v);
	}		
	
	/**
	 * Clears the rows first, so a later showBellList rebuilds them from bells. It then makes the
	 * drawer controls unclickable and attaches a 250 ms slide-up that hands its callbacks to
	 * BellAnimationListener.
	 */
	private void hideBellList() {
		resetPopups();
		((LinearLayout) findViewById(R.id.bell_listview)).removeAllViews();
		bellListLayout.setClickable(false);
		bellListLayout.setVisibility(RelativeLayout.GONE);
        if(BellActivity.customMode) {
        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.VISIBLE);
        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(true);
        }
		((RelativeLayout) findViewById(R.id.bell_list_layout3)).setClickable(false);
		((ImageView) findViewById(R.id.btn_bell_list_drawer)).setClickable(false);			
		// getScreenHeight() is set to the display height in onCreate, so the list slides from 0 to
		// one full screen height up.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, AppState.getInstance().getScreenHeight() * -1);
		   // 250 ms, drawn above sibling views, with fill-before and fill-after turned on. The
		   // same settings appear in every panel animation in this class.
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		   animation.setAnimationListener(new BellAnimationListener(this));
		bellListLayout.setAnimation(animation);
		Log.e("xx", "pullBellListUp");
	}
	
	/**
	 * Tutorial step 3 shows at most once (see showTutorial). refreshBellList builds the rows
	 * before the slide-down starts, so the panel arrives already filled.
	 */
	private void showBellList() {
		showTutorial(3);
		resetPopups();
		((ScrollView) findViewById(R.id.belllist_scrollview)).setVisibility(ScrollView.VISIBLE);
		((ImageView) findViewById(R.id.btn_bell_list_drawer)).setClickable(true);
		((RelativeLayout) findViewById(R.id.bell_list_layout3)).setClickable(true);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
		bellListLayout.setClickable(false);
		bellListLayout.setVisibility(RelativeLayout.VISIBLE);
		refreshBellList();
		// Starts one screen height above and ends at rest, the reverse of the move in
		// hideBellList.
		TranslateAnimation animation = new TranslateAnimation(0, 0, AppState.getInstance().getScreenHeight() * -1, 0);
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		bellListLayout.setAnimation(animation);		
		Log.e("xx", "pullBellListDown");
	}	
	
	/**
	 * Mirrors hideBellList for the bookmark panel. It also makes both tab switches unclickable so
	 * they cannot fire while the panel is hidden.
	 */
	private void hideBookmarkList() {
		resetPopups();
		if(BellActivity.customMode) {
			((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.VISIBLE);
			((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(true);			
		}
		((LinearLayout) findViewById(R.id.bookmark_listview)).removeAllViews();
		bookmarkListLayout.setClickable(false);
		bookmarkListLayout.setVisibility(RelativeLayout.GONE);
		((RelativeLayout) findViewById(R.id.bookmark_list_layout3)).setClickable(false);
		((ImageView) findViewById(R.id.btn_bookmark_list_drawer)).setClickable(false);
		((Button) findViewById(R.id.switch_bookmark)).setClickable(false);
		((Button) findViewById(R.id.switch_group)).setClickable(false);
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, AppState.getInstance().getScreenHeight() * -1);
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		   // HideBookmarkAnimListener receives the callbacks for this slide-up.
		   animation.setAnimationListener(new HideBookmarkAnimListener(this));
		bookmarkListLayout.setAnimation(animation);
		Log.e("xx", "pullBookmarkListUp");
	}
	
	/**
	 * Does nothing while the bell list is visible, so the two top panels are never opened together
	 * through this method.
	 */
	private void showBookmarkList() {
		if(bellListLayout.isShown()) return;
		showTutorial(4);
		resetPopups();
		((ScrollView) findViewById(R.id.bookmark_scrollview)).setVisibility(ScrollView.VISIBLE);
		((RelativeLayout) findViewById(R.id.bookmark_list_layout3)).setClickable(true);
		((ImageView) findViewById(R.id.btn_bookmark_list_drawer)).setClickable(true);
		((Button) findViewById(R.id.switch_bookmark)).setClickable(true);
		((Button) findViewById(R.id.switch_group)).setClickable(true);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
		bookmarkListLayout.setClickable(false);
		bookmarkListLayout.setVisibility(RelativeLayout.VISIBLE);
		// The tab last chosen through the switch buttons decides the content, either bookmarked
		// locations or groups.
		if(showBookmarks) {
			populateBookmarkList();
		}
		else {
			refreshGroupList();
		}
			
		TranslateAnimation animation = new TranslateAnimation(0, 0, AppState.getInstance().getScreenHeight() * -1, 0);
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		bookmarkListLayout.setAnimation(animation);		
		Log.e("xx", "pullBookmarkListDown");
	}	
	
	/**
	 * Marks the bookmark switch as pressed and the group switch as normal. It then builds one row
	 * per favorite from the DAO. Each row is tagged "bk_<id>", and onClick uses that tag to route
	 * a tap to the bookmark quick menu.
	 */
	private void populateBookmarkList() {
		((Button) findViewById(R.id.switch_bookmark)).setBackgroundResource(R.drawable.iphone_style_light_button_pressed);
		((Button) findViewById(R.id.switch_group)).setBackgroundResource(R.drawable.iphone_style_light_button);		
		((TextView) findViewById(R.id.bookmark_list_title)).setText(getString(R.string.bookmarked_locations));
		LinearLayout bookmarkListView = (LinearLayout) findViewById(R.id.bookmark_listview);
		bookmarkListView.removeAllViews();
		ArrayList<AlarmLocation> favBells = AppState.getInstance().getHandler().getFavoriteBusbells();

		for (AlarmLocation favBell : favBells) {
			RelativeLayout bellItemLayout = (RelativeLayout) inflater.inflate(R.layout.single_bookmark_item , null);
			((TextView) bellItemLayout.findViewById(R.id.belllist_name)).setText(favBell.getName());
			((TextView) bellItemLayout.findViewById(R.id.belllist_address)).setText(favBell.getAddress());
			// The flag icon appears only for bookmarks whose enabled flag is "T", meaning they
			// currently have an alarm.
			if(favBell.getEnabled().equals("T")) {
				((ImageView) bellItemLayout.findViewById(R.id.bell_flagimage)).setVisibility(ImageView.VISIBLE);
			}
			else {
				((ImageView) bellItemLayout.findViewById(R.id.bell_flagimage)).setVisibility(ImageView.INVISIBLE);
			}
			bellItemLayout.setContentDescription("bk_" + favBell.getId());
			bellItemLayout.setOnClickListener(this);
			bookmarkListView.addView(bellItemLayout);
		}
		// With no favorites, a single non-clickable placeholder row is added, reusing the group
		// row layout with its chevron hidden. Otherwise a clear-all row tagged "bkcls_" is added,
		// which onClick answers with a confirmation dialog.
		if(favBells.size() < 1) {
			RelativeLayout bkClearLayout  = (RelativeLayout) inflater.inflate(R.layout.single_groupbell_item , null);				
			((ImageView) bkClearLayout.findViewById(R.id.hc_chevron)).setVisibility(ImageView.GONE);
			((TextView) bkClearLayout.findViewById(R.id.belllist_name)).setText(getString(R.string.no_bookmarked_locations));
			bkClearLayout.setClickable(false);
			bookmarkListView.addView(bkClearLayout);				
		}
		else {			
			RelativeLayout bkClearLayout  = (RelativeLayout) inflater.inflate(R.layout.clear_all_bells , null);				
			((TextView) bkClearLayout.findViewById(R.id.txt_title)).setText(getString(R.string.clear_all_locations));
			bkClearLayout.setContentDescription("bkcls_");
			bkClearLayout.setOnClickListener(this);
			bookmarkListView.addView(bkClearLayout);			
		}
		// The list from the DAO is emptied once the rows are built. The rows keep only their text
		// and the id inside their content description.
		favBells.clear();
	}
	
	/**
	 * The keyboard is dismissed using the search field's window token while the field is still
	 * shown, and only then are the field and the panel hidden.
	 */
	private void hideIncrementSearch() {
		resetPopups();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) findViewById(R.id.edtxt_increment_search)).getWindowToken(), 0);
		incrementSearchLayout.setClickable(false);
		incrementSearchLayout.setVisibility(RelativeLayout.GONE);
		((RelativeLayout) findViewById(R.id.increment_search_layout3)).setClickable(false);
		((Button) findViewById(R.id.btn_increment_cancel)).setClickable(false);
		((ImageView) findViewById(R.id.btn_increment_drawer)).setClickable(false);			
		((EditText) findViewById(R.id.edtxt_increment_search)).setVisibility(EditText.GONE);
		((EditText) findViewById(R.id.edtxt_increment_search)).setClickable(false);
		((EditText) findViewById(R.id.edtxt_increment_search)).setClickable(false);
        if(BellActivity.customMode) {
        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.VISIBLE);
        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(true);
        }
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, AppState.getInstance().getScreenHeight() * -1);
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		   // HideIncrementAnimListener receives the callbacks for this slide-up.
		   animation.setAnimationListener(new HideIncrementAnimListener(this));
		incrementSearchLayout.setAnimation(animation);
		Log.e("xx", "pullIncrementSearchUp");
	}
	
	/**
	 * The search field is made visible and given focus before showSoftInput is called, so the
	 * keyboard opens for that field.
	 */
	private void showIncrementSearch() {
		resetPopups();
		((ScrollView) findViewById(R.id.increment_scrollview)).setVisibility(ScrollView.VISIBLE);		
		((EditText) findViewById(R.id.edtxt_increment_search)).setClickable(true);
		((ImageView) findViewById(R.id.btn_increment_drawer)).setClickable(true);
		((Button) findViewById(R.id.btn_increment_cancel)).setClickable(true);
		incrementSearchLayout.setClickable(false);
		incrementSearchLayout.setVisibility(RelativeLayout.VISIBLE);
		((RelativeLayout) findViewById(R.id.increment_search_layout3)).setClickable(true);
		((EditText) findViewById(R.id.edtxt_increment_search)).setVisibility(EditText.VISIBLE);
		((EditText) findViewById(R.id.edtxt_increment_search)).setClickable(true);
		((EditText) findViewById(R.id.edtxt_increment_search)).requestFocus();
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
		TranslateAnimation animation = new TranslateAnimation(0, 0, AppState.getInstance().getScreenHeight() * -1, 0);
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		incrementSearchLayout.setAnimation(animation);	
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(((EditText) findViewById(R.id.edtxt_increment_search)), 0);
		Log.e("xx", "pullBookmarkListDown");
	}	
	
	/**
	 * Used when the custom panel is already open and another marker is tapped. It refreshes the
	 * panel in place: the street view is hidden, MoveToLocationRunnable is queued on the executor,
	 * and the texts, the alarm circle and the distance line are set for bells.get(selectedIndex).
	 */
	private void showSelectedBellInfo() {
		 try {
			 AlarmLocation bell = bells.get(selectedIndex);
			 ((ImageView) findViewById(R.id.streetView)).setVisibility(ImageView.INVISIBLE);
			 executor.execute(new MoveToLocationRunnable(this, bell)); 
			 ((EditText) findViewById(R.id.edtxt_custom_name)).setText(bell.getName());
			 ((TextView) findViewById(R.id.txt_custom_name)).setText(bell.getName());				
			 ((TextView) findViewById(R.id.txt_custom_addr)).setText(bell.getAddress());
			 Marker marker = bell.getMarker();
			 updateAlarmCircle(bell);
			 showDistance(marker.getPosition());
		 }
		 catch(Exception e) {
			 selectedIndex = 0;
			 e.printStackTrace();
		 }
		 // An empty name makes the code call performClick on the name view. onClick's
		 // txt_custom_name case then opens the edit field so the user can type a name.
		 if(((TextView) findViewById(R.id.txt_custom_name)).getText().length() == 0) {
			 ((TextView) findViewById(R.id.txt_custom_name)).performClick();
		 }
	}

	private float drawDistanceLine(Location myLocation, LatLng otherLocation) {
		float distanceInMeters = 0;
		
		if(distanceLine != null) {
			distanceLine.remove();
			distanceLine = null;
		}
		
		if(myLocation == null || otherLocation == null) {
			return distanceInMeters;
		}
		
		LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

		distanceLine = map.addPolyline(new PolylineOptions()
		.add(myLatLng, otherLocation)
		.width(10f)
		.color(0xd090f090)
		.geodesic(true));

		distanceInMeters = (float) AppUtils.distanceTo(myLocation, otherLocation);

		return distanceInMeters;
	}
	
	/**
	 * The view's content description has the form "bi_<id>"; for example "bi_12" gives id 12. The
	 * bell is looked up in bells first, and the DAO is used for an id not found there.
	 */
	void removeBellView(View bell) {
		int bellId = Integer.parseInt(bell.getContentDescription().toString().replace("bi_", ""));
		int bellIndex = 0;
		AlarmLocation busbell = null;
		for(int idx = 0; idx < bells.size(); idx++) {
			if(bells.get(idx).getId() == bellId) {
				busbell = bells.get(idx);
				bellIndex = idx;
				break;
			}
		}
		if(busbell == null )  busbell = AppState.getInstance().getHandler().findBusbell(bellId); 
		// The marker comes off the map and the bell is disabled in the database before it leaves
		// the list. The counts, the distance line and the row are then brought in line.
		busbell.getMarker().remove();
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
		AppState.getInstance().getHandler().disableBusbell(busbell);
		bells.remove(bellIndex);
		updateCounts();
		if(distanceLine != null) {
			distanceLine.remove();
			distanceLine = null;
		}
		LinearLayout bellListView = (LinearLayout) findViewById(R.id.bell_listview);
		bellListView.removeView(bell);										
		bellListView.postInvalidate();
	}
	
	/**
	 * Runs only while the street view image is not shown. 4001 is sent before the fetch. 4002 is
	 * sent after it, and only if the custom panel is still open by then. getStreetViewImage runs
	 * on the calling thread, so that thread waits until the image is returned.
	 */
	void loadStreetView(LatLng streetViewLatLng, float heading) {
		if(!((ImageView) findViewById(R.id.streetView)).isShown()) {
			handler.sendEmptyMessage(4001);
			streetViewBitmap = PlacesApiClient.getInstance().getStreetViewImage(streetViewLatLng, heading);
			if(customLocationLayout.isShown()) {
				handler.sendEmptyMessage(4002);
			}
		}
	}

	/**
	 * A new menu object is built on each call, with one item per suggestion. The item id is the
	 * suggestion's position and its text is the suggestion cast to String. With null suggestions
	 * the object is built but left empty. txt_custom_name is passed to b() only while the custom
	 * panel is shown.
	 */
	void showSearchSuggestions(ArrayList searchSuggestions) {
		context.getResources();
		popupMenu = null;
		popupMenu = new a.a.b.d(context, 1);					
		if(searchSuggestions != null) {
			for(int idx = 0; idx < searchSuggestions.size(); idx++ ) {
				a.a.b.a_2 popupItem = new a.a.b.a_2(idx, ((String) searchSuggestions.get(idx)).toString());
				popupMenu.a(popupItem);
			}
			popupMenu.a(new PlaceItemClickListener(this));
			popupMenu.a(new DismissLogListener(this));
			if(customLocationLayout.isShown()) {
				popupMenu.b((TextView) findViewById(R.id.txt_custom_name));
			}
		}
	}

	/**
	 * Day numbers follow java.util.Calendar: 1 is Sunday and 7 is Saturday. Only the days whose
	 * flag is "T" are cancelled.
	 */
	void cancelGroupAlarms(TaskSchedule selectedGroup) {
		if(selectedGroup.getSunday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 1);
		}						
		if(selectedGroup.getMonday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 2);
		}						
		if(selectedGroup.getTuesday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 3);
		}						
		if(selectedGroup.getWednesday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 4);
		}						
		if(selectedGroup.getThursday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 5);
		}						
		if(selectedGroup.getFriday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 6);
		}						
		if(selectedGroup.getSaturday().equals("T")) {
			cancelWeekAlarm(selectedGroup, 7);
		}								
		
	}

	/**
	 * AlarmManager.cancel matches pending intents by component, action and categories, not by
	 * extras. The category "ck_<day>_<uid>" therefore picks out one weekday of one group; for
	 * example, Monday of group 5 gives "ck_2_5". Request code 1 is part of the PendingIntent
	 * identity, so it must equal the code used when the alarm was set.
	 */
	private void cancelWeekAlarm(TaskSchedule selectedGroup, int dw) {
		Intent intent = new Intent(this, GroupReceiver.class);	
		intent.putExtra("type", "add_bell_to_group");
		intent.putExtra("group_id", selectedGroup.getUid());
		intent.putExtra("group_name", selectedGroup.getName());
		intent.addCategory("ck_" + dw + "_" + selectedGroup.getUid());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Log.e("BellActivity", "pending:" + pendingIntent + " week:" + dw);
	    AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * Converts the bell's stored range from the user's unit to metres: km uses a factor of 1000,
	 * and any other unit uses 1609.344 metres per mile. A stored range of 0 falls back to
	 * pref_range. For example, a range of 0 with pref_range "0.5" in miles gives 0.5 × 1609.344 =
	 * 804.672 m.
	 */
	void updateAlarmCircle(AlarmLocation selectedBell) {
		float unit = 1000f;
		double range = selectedBell.getAlarmDistance();
		String rangeUnit = AppUtils.getStringPref("pref_unit", this.getString(R.string.unit_km));
		if(!rangeUnit.equals(this.getString(R.string.unit_km))) {
			unit = 1609.344f;
		}
		if(range == 0) {
			range = Double.parseDouble(AppUtils.getStringPref("pref_range", "1")) * unit;											
		}
		else {
			range = range * unit;
		}
		// The bell must already have a marker, and alarmCircle must exist, which setupMap
		// guarantees.
		alarmCircle.setCenter(selectedBell.getMarker().getPosition());
		alarmCircle.setRadius(range);
	}

	/**
	 * As a side effect it redraws the distance line to selectedLatLng. The return value is metres
	 * when the unit is km, and otherwise metres × 0.6213712, which is miles times 1000. For
	 * example, 2500 m shown in miles gives 1553.43, displayed as 1.55. Any exception returns 0.
	 */
	private float showDistance(LatLng selectedLatLng) {
		 float distance;
		 try {
			 Location myLocation = AppState.getInstance().getLocation();

			 float distanceInMeters = drawDistanceLine(myLocation, selectedLatLng);
			 // This lookup defaults to "" rather than the km string, so an unset unit is shown in
			 // miles.
			 String rangeUnit = AppUtils.getStringPref("pref_unit", "");
			 // anything but kilometres is shown in miles
			 distance = distanceInMeters * (rangeUnit.equals(this.getString(R.string.unit_km)) ? 1f : 0.6213712f);
			 Log.e("dist", distance + "");
			 ((TextView) findViewById(R.id.txt_distance)).setText(String.format("%s %7.2f %s", this.getString(R.string.distance), (distance / 1000f), rangeUnit));
		 }
		 catch(Exception e) {
			 e.printStackTrace();
			 distance = 0;
		 }
		return distance;
	}
	
	/**
	 * Takes the id from "bk_<id>", clears the favorite flag and calls update(). The bell's marker
	 * and alarm are left alone; only the bookmark row disappears.
	 */
	void removeBookmarkView(View bookmark) {
		int bellId = Integer.parseInt(bookmark.getContentDescription().toString().replace("bk_", ""));
		AlarmLocation busbell = null;
		AppState.getInstance().getTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", 
				"button_press", 
				"Remove bookmark from bookmark list", null).build());
		for(int idx = 0; idx < bells.size(); idx++) {
			if(bells.get(idx).getId() == bellId) {
				busbell = bells.get(idx);
				break;
			}
		}
		if(busbell == null ) busbell = AppState.getInstance().getHandler().findBusbell(bellId); 
		busbell.setFavorite("F");
		busbell.update();
		LinearLayout bookmarkListView = (LinearLayout) findViewById(R.id.bookmark_listview);
		bookmarkListView.removeView(bookmark);												
		bookmarkListView.postInvalidate();
		updateCounts();
	}	
	
	/**
	 * Sensors are registered here and unregistered in closeCustomPanel. bells.get(selectedIndex)
	 * is read unchecked, so callers set selectedIndex first. The texts are reset to empty and to
	 * the loading-address text before either branch fills them.
	 */
	void showCustomLocation(LatLng latLng) {
		registerSensors();
		TranslateAnimation animation = null;
		resetPopups();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) findViewById(R.id.edtxt_custom_name)).getWindowToken(), 0);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
		if(BellActivity.customMode) {
		// getScreenWidth() is set to the display width in onCreate, so the panel slides in from the
		// right edge. Both branches build the same slide; the first opening also turns on
		// customMode.
		animation = new TranslateAnimation(AppState.getInstance().getScreenWidth(), 0, 0, 0);				
		} 
		else {
		animation = new TranslateAnimation(AppState.getInstance().getScreenWidth(), 0, 0, 0);				
		BellActivity.customMode = true;
		}
		animation.setDuration(250);   
		animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		animation.setFillAfter(true); 
		animation.setFillBefore(true); 
		animation.setFillEnabled(true); 
		customLocationLayout.setClickable(true);
		((TextView) findViewById(R.id.txt_custom_name)).setClickable(true);
		((ImageView) findViewById(R.id.show_custom_name)).setClickable(true);
		((ImageView) findViewById(R.id.show_custom_name)).setVisibility(ImageView.VISIBLE);
		((EditText) findViewById(R.id.edtxt_custom_name)).setText("");
		((TextView) findViewById(R.id.txt_custom_name)).setText("");
		((TextView) findViewById(R.id.txt_custom_addr)).setText(R.string.loading_address);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		customLocationLayout.setVisibility(RelativeLayout.VISIBLE);
		((ImageView) findViewById(R.id.btn_custom_close)).setClickable(true);
		((ImageView) findViewById(R.id.btn_custom_setting)).setClickable(true);			
		// The circle is updated from the selected bell before the branch, so a new or an existing
		// bell both show their range as soon as the panel opens.
		AlarmLocation selectedBell = bells.get(selectedIndex);			
		this.updateAlarmCircle(selectedBell);
		// A null latLng means an existing bell: the panel is filled from stored data, and the
		// suggestions button appears only when name candidates exist.
		if(latLng == null) {			
			 Log.e("custom down", "null");
			 ((EditText) findViewById(R.id.edtxt_custom_name)).setText(selectedBell.getName());
			 ((TextView) findViewById(R.id.txt_custom_name)).setText(selectedBell.getName());
			 ((TextView) findViewById(R.id.txt_custom_addr)).setText(selectedBell.getAddress());			
			 showDistance(selectedBell.getMarker().getPosition());
			 if(selectedBell.getNameCandidates() == null) {
				((ImageView) findViewById(R.id.show_custom_name)).setVisibility(ImageView.INVISIBLE);
			 }			
			 else {
			 	((ImageView) findViewById(R.id.show_custom_name)).setVisibility(ImageView.VISIBLE);
			 }
			 executor.execute(new CenterOnSelectedRunnable(this));
		}
		else {
			Log.e("custom down", "not null");
					executor.execute(new CenterOnCurrentRunnable(this));
					AlarmLocation customBell = bells.get(selectedIndex);
					Handler handler = new Handler();
					handler.postDelayed(new AddMarkerRunnable(this, customBell, latLng), 1000);
		}
		customLocationLayout.setAnimation(animation);
		// As in showSelectedBellInfo, an empty name opens the name editor through onClick.
		if(((TextView) findViewById(R.id.txt_custom_name)).getText().length() == 0) {
			 ((TextView) findViewById(R.id.txt_custom_name)).performClick();
		}
	}

	
	/**
	 * Only View.FOCUS_UP and View.FOCUS_DOWN build an animation; any other value leaves it null,
	 * so callers pass one of those two. The offset is integer arithmetic: a height of 1920 gives
	 * -960, and 1081 gives -540 because the division rounds toward zero.
	 */
	final void animateInfoPanel(int direction) {
		   resetPopups();
		   TranslateAnimation animation = null;
		   if(direction == View.FOCUS_UP) {
		   	animation = new TranslateAnimation(0, 0, 0, (AppState.getInstance().getScreenHeight() * - 1 / 2));
		   }
		   else if(direction == View.FOCUS_DOWN) {
		   	animation = new TranslateAnimation(0, 0, (AppState.getInstance().getScreenHeight() * - 1 / 2), 0);
			   if(map.getMyLocation() != null) {
				   map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude())), 1000, null);
			   }
			   ((TextView) findViewById(R.id.txt_current_name)).setText("");
			   ((TextView) findViewById(R.id.txt_current_addr)).setText(R.string.loading_address);
		   }
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		   if(direction == View.FOCUS_UP) {
		   	locationInfoLayout.setClickable(false);
		   	locationInfoLayout.setVisibility(RelativeLayout.INVISIBLE);
		   ((ImageView) findViewById(R.id.btn_current_drawer)).setClickable(false);
		   ((ImageView) findViewById(R.id.btn_current_new)).setClickable(false);			
		   	
	        if(BellActivity.customMode) {
	        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.VISIBLE);
	        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(true);
	        }
		   }
		   else if(direction == View.FOCUS_DOWN) {
		   	locationInfoLayout.setClickable(true);
		   	locationInfoLayout.setVisibility(RelativeLayout.VISIBLE);
		   ((ImageView) findViewById(R.id.btn_current_drawer)).setClickable(true);
		   ((ImageView) findViewById(R.id.btn_current_new)).setClickable(true);	
		   ((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		   ((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
			   Handler handler = new Handler();
			   handler.postDelayed(new AddressLookupTask(this), 1000);
		   }		   
		   locationInfoLayout.setAnimation(animation);
		   
	}
	
	/**
	 * The local bells list holds the group's members and hides the field, so this.bells is the
	 * activity's list. Each member is enabled in the database. A member whose id is already in
	 * this.bells reuses that marker, so no second marker is drawn. A new member gets a marker, the
	 * next index and a place at the end of the list.
	 */
	private void addGroupBells(int bellId) {
		ArrayList<AlarmLocation> bells = AppState.getInstance().getHandler().getBusbellsInGroup(bellId);
		Marker alarmMarker = null;
		boolean newMarker = false;
		boolean alreadyInList = false;
		for(int i = 0; i < bells.size(); i++) {
			LatLng latLng = new LatLng(bells.get(i).getLatitude(), bells.get(i).getLongitude());
			AppState.getInstance().getHandler().enableBusbell(bells.get(i));
			bells.get(i).setEnabled("T");
			alreadyInList = false;
			for(int idx = 0; idx < this.bells.size(); idx++) {
				if(this.bells.get(idx).getId() == bells.get(i).getId()) {
					alreadyInList = true;
					bells.get(i).setMarker(this.bells.get(idx).getMarker());
					break;
				}
			}
			if(!alreadyInList) {
				alarmMarker = map.addMarker(new MarkerOptions()
				.position(latLng)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.belllocation)));
				bells.get(i).setMarker(alarmMarker);
				bells.get(i).setIndex(this.bells.size());
				this.bells.add(bells.get(i));
				newMarker = true;
			}
			updateCounts();
		}
		
		// The camera moves only when a new marker was added. The bounds cover every group bell
		// plus the current position when there is one, with the screen size and 130 px of padding.
		if(newMarker) {
			closeAllPanels();
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			for(int i = 0; i < bells.size(); i++) {
				boundsBuilder.include(bells.get(i).getMarker().getPosition());
			}
			if(AppState.getInstance().getLatLng() != null) boundsBuilder.include(AppState.getInstance().getLatLng());
			final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), AppState.getInstance().getScreenWidth(), AppState.getInstance().getScreenHeight(), 130);
			// MapCameraSettleCallback receives the callback when the 500 ms move ends.
			map.animateCamera(cameraUpdate, 500, new MapCameraSettleCallback(this));
		}
	}
	

	/**
	 * On first run, install time is stored as whole seconds since the epoch. It is written before
	 * it is read back, so useTime is 0 on that run.
	 */
	private void initPreferences() { 
		if(AppUtils.getIntPref("pref_first_ran", 0) == 0) {
			 firstRun = true;
			 AppUtils.putIntPref("pref_first_ran", (int) (System.currentTimeMillis() / 1000) );
		 }
		
		int nowTime = (int) (System.currentTimeMillis() / 1000);
		int installedTime = AppUtils.getIntPref("pref_first_ran", (int) (System.currentTimeMillis() / 1000)); 
		
		int useTime = nowTime - installedTime ;
		
		// The shown flag is saved before the dialog opens, so the offer appears once even if the
		// dialog is dismissed.
		boolean isBuyboxShown = AppUtils.getBooleanPref("_is_buybox_shown", false);
		
		// offer ad removal once, after ten days of use
		if(!AccountKeys.verifyKeySignature() && useTime > 864000 && !isBuyboxShown) {
			AppUtils.putBooleanPref("_is_buybox_shown", true);
			BellDialog.showDialogWithListener(BellActivity.this, 3, this.getString(R.string.app_name), getString(R.string.prompt_remove_ad), new BellBillingCallback(this)); 
		}
	}		

	/**
	 * The AdView is created and put into ad_container here. onPause and onResume call pause and
	 * resume on it, so this must run before the first onResume, which onCreate ensures.
	 */
	private void setupAds() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.a);
		
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
		adContainer.addView(adView);

		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}	

	/**
	 * Uses its own thread rather than the executor, so LoadRingtonesRunnable does not wait behind
	 * queued map work.
	 */
	private void startBackgroundTask() {
		Thread loadRingtoneThread = new Thread(new LoadRingtonesRunnable(this));
		loadRingtoneThread.start();		
	}
		
	@SuppressLint("NewApi")
	private void initPreferencesDefaults() {
	    // Empty unit, range and alarm-type preferences get defaults, each committed at once.
	    // GpsAccuracy is reset to -100 and GpsWeakShown to false on every launch.
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    SharedPreferences.Editor editor = preferences.edit();

	    if(preferences.getString("pref_unit","").isEmpty())
	    {
	        editor.putString("pref_unit", getString(R.string.unit_km)).commit();
	    }
	    if(preferences.getString("pref_range","").isEmpty())
	    {
	        editor.putString("pref_range", "1.0").commit();
	    }
	    if(preferences.getString("pref_alarm_type","").isEmpty())
	    {
	        editor.putString("pref_alarm_type", "2").commit();
	    }	    
	    AppUtils.putFloatPref("GpsAccuracy", -100f);	    

		// A stored longitude of exactly 0 counts as no saved center, and a fixed default point is
		// used instead. Otherwise the saved latitude and longitude are restored.
		if(preferences.getFloat("pref_map_lng", 0) == 0) {
			this.mapCenter = new LatLng(40.71435, -74.005972);
		}
		else {
			this.mapCenter = new LatLng(preferences.getFloat("pref_map_lat", 0), preferences.getFloat("pref_map_lng", 0));
		}
	    AppUtils.putBooleanPref("GpsWeakShown", false);        
	}

	/**
	 * The helper is closed once ensureDatabase returns. The opened BusbellDao is stored in
	 * AppState, and every getHandler() call in this class goes through it. On an exception the
	 * trace is printed and bells keeps its previous value.
	 */
	private void initDatabase() {
		Log.e("initDB", "initDB");
		try {
			DatabaseHelper databaseHelper = new DatabaseHelper(context);
			databaseHelper.ensureDatabase();
			databaseHelper.close();
			BusbellDao dbHandler = new BusbellDao(context);
			dbHandler.open();
			AppState.getInstance().setHandler(dbHandler);
			AppState.getInstance().setBellList(dbHandler.getEnabledBusbells());
			this.bells = AppState.getInstance().getBellList();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each bell gets its marker here, so initDatabase must have filled bells first. The camera
	 * jumps to mapCenter at zoom 15, then animates to zoom 19 over 2 s.
	 */
	private void setupMap() {
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		for(AlarmLocation bell : bells) {
			bell.setMarker(map.addMarker(new MarkerOptions()
			.position(new LatLng(bell.getLatitude(), bell.getLongitude()))
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.belllocation))));
		}
		if(this.mapCenter != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.mapCenter, 15f));
		}
		map.animateCamera(CameraUpdateFactory.zoomTo(19f),2000, null);
		map.setOnInfoWindowClickListener(this);
		map.setOnMapLongClickListener(this);
		map.setOnMyLocationChangeListener(this);
		map.setOnMarkerClickListener(this);
		map.setMyLocationEnabled(true);
		map.setOnMyLocationButtonClickListener(new MyLocationClickListener(this));	
		// Created at (0,0) with radius 0, so nothing shows until updateAlarmCircle sets the center
		// and radius.
		this.alarmCircle = map.addCircle(new CircleOptions()
		.center(new LatLng(0, 0))
		.radius(0.0)
		.strokeWidth(2f)
		.strokeColor(getResources().getColor(R.color.alarm_circle_stroke))
		.fillColor(getResources().getColor(R.color.alarm_circle_fill)));	        
		map.setOnMapLoadedCallback(new MapIdleListener(this));
	}

	/**
	 * Must run after setContentView, because it caches the five panel layouts that the show, hide
	 * and closeAllPanels methods test. The drawer buttons get both click and touch listeners. It
	 * ends with updateCounts, which needs the DAO that initDatabase stored.
	 */
	private void bindViews() {
		locationInfoLayout = (RelativeLayout) findViewById(R.id.location_info_layout);
		customLocationLayout = (RelativeLayout) findViewById(R.id.custom_location_layout);
		bellListLayout = (RelativeLayout) findViewById(R.id.bell_list_layout);
		bookmarkListLayout = (RelativeLayout) findViewById(R.id.bookmark_list_layout);
		incrementSearchLayout = (RelativeLayout) findViewById(R.id.increment_search_layout);

		bellCountText = (TextView) findViewById(R.id.txt_bell_count);		
		bookmarkCountText = (TextView) findViewById(R.id.txt_bookmark_count);	
		streetView = (ImageView) findViewById(R.id.streetView);
		
		((LinearLayout) findViewById(R.id.btn_showmap)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btn_search)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btn_bell)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btn_bookmark)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.btn_setting)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_current_drawer)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_current_drawer)).setOnTouchListener(this);
		((ImageView) findViewById(R.id.btn_current_new)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_custom_setting)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_custom_close)).setOnClickListener(this);	
		((TextView) findViewById(R.id.txt_custom_name)).setOnClickListener(this);	
		((ImageView) findViewById(R.id.show_custom_name)).setOnClickListener(this);	
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setOnClickListener(this);	
		((ImageView) findViewById(R.id.btn_bell_list_drawer)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_bell_list_drawer)).setOnTouchListener(this);		
		((ImageView) findViewById(R.id.btn_bookmark_list_drawer)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_bookmark_list_drawer)).setOnTouchListener(this);	
		((Button) findViewById(R.id.switch_bookmark)).setOnClickListener(this);
		((Button) findViewById(R.id.switch_group)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_increment_drawer)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_increment_cancel)).setOnClickListener(this);
		((EditText) findViewById(R.id.edtxt_increment_search)).addTextChangedListener(this);
		((ImageView) findViewById(R.id.btn_increment_clear)).setOnClickListener(this);
		((ZoomControls) findViewById(R.id.zoomcontrols)).setOnZoomInClickListener(new MapZoomClickListener(this));
		((ZoomControls) findViewById(R.id.zoomcontrols)).setOnZoomOutClickListener(new BellMapLocateListener(this));
		clickListener = new PlaceListClickListener(this);	
		
		streetView.setOnClickListener(new BellDirectionsListener(this));
		
		updateCounts();
	}
	
	/**
	 * Both counts come from the database (enabled and favorite rows), not from the size of bells.
	 * With no enabled bells, the button that reopens the custom panel is hidden. Exceptions are
	 * printed and the counts keep their old text.
	 */
	public void updateCounts() {
		try {
			int bellCount = AppState.getInstance().getHandler().countEnabled();
			this.bellCountText.setText(bellCount + ""); 
			this.bellCountText.postInvalidate();
			int bookmarkCount = AppState.getInstance().getHandler().countFavorite();
			this.bookmarkCountText.setText(bookmarkCount + "");		
			this.bookmarkCountText.postInvalidate();
				if(bellCount == 0) {
					((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
					((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
				}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The poll settings are written into the bundle before i.putExtras(bundle), because putExtras
	 * copies the bundle's contents at that moment. GPS and then network are tried with a 60 s
	 * timeout, and the result is broadcast to LocationReceiver.
	 */
	private void scheduleLocationPolling() {
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    	Intent i = new Intent(this, LocationPoller.class);
    	Bundle bundle = new Bundle();
    	com.commonsware.cwac.locpoll.LocationPollerParameter locpContent = new com.commonsware.cwac.locpoll.LocationPollerParameter(bundle);
	    locpContent.setIntentToBroadcastOnCompletion(new Intent(this, LocationReceiver.class));
    	locpContent.setProviders(new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER});
    	locpContent.setTimeout(60000L);
    	i.putExtras(bundle);
    	locationPendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
    	// Fires at once and then every 60 000 ms of elapsed time; the WAKEUP type also runs it
    	// while the device sleeps.
    	alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 60000, locationPendingIntent);		
	}
	
	/**
	 * Three menus are built. Bookmarks use action ids 0 and 1, groups use 4, 5 and 3, and
	 * bell-list rows use 6, 7 and 8. These are the actionId cases in a(source, pos, actionId), so
	 * the ids must stay unique across the three menus. Each menu gets this activity through
	 * a(this) and is wrapped in the ViewHandler opener assigned to the matching field.
	 */
	private void setupQuickMenus() {
		a.a.a.d bookmarkMenu = new a.a.a.d(context);
		a.a.a.d groupMenu = new a.a.a.d(context);		
		a.a.a.d bellMenu = new a.a.a.d(context);
	
		a.a.a.a_2 alarm = new a.a.a.a_2(0, getResources().getString(R.string.action_alarm), getResources().getDrawable(R.drawable.alarm_small));
		a.a.a.a_2 remove = new a.a.a.a_2(1, getResources().getString(R.string.action_remove), getResources().getDrawable(R.drawable.ic_remove));
	
		bookmarkMenu.c(2);
		bookmarkMenu.a(this);

		bookmarkMenu.a(alarm);
		bookmarkMenu.a(remove);
		bookmarkMenu.a(new BookmarkMenuDismissCallback(this));
		bookmarkQuickMenu = new BookmarkMenuOpener(this, bookmarkMenu);
	
		a.a.a.a_2 groupAlarm = new a.a.a.a_2(4, getResources().getString(R.string.action_alarm), getResources().getDrawable(R.drawable.alarm_small));
		a.a.a.a_2 groupRemove = new a.a.a.a_2(5, getResources().getString(R.string.action_remove), getResources().getDrawable(R.drawable.ic_remove));
		a.a.a.a_2 groupMaintain = new a.a.a.a_2(3, getResources().getString(R.string.maintain), getResources().getDrawable(R.drawable.ic_wrench));
		
		groupMenu.c(2);
		groupMenu.a(this);

		groupMenu.a(groupAlarm);
		groupMenu.a(groupRemove);
		groupMenu.a(groupMaintain);
		groupMenu.a(new GroupMenuDismissCallback(this));
		groupQuickMenu = new GroupMenuOpener(this, groupMenu);
		
	    a.a.a.a_2 bellAlarm = new a.a.a.a_2(6, getResources().getString(R.string.action_alarm), getResources().getDrawable(R.drawable.alarm_small));
	    a.a.a.a_2 bellRemove = new a.a.a.a_2(7, getResources().getString(R.string.action_remove), getResources().getDrawable(R.drawable.ic_remove));
	    a.a.a.a_2 bellBookmark = new a.a.a.a_2(8, getResources().getString(R.string.bookmark), getResources().getDrawable(R.drawable.favorite_outline_small));

	    bellMenu.c(2);
	    bellMenu.a(this);

	    bellMenu.a(bellAlarm);
	    bellMenu.a(bellRemove);
	    bellMenu.a(bellBookmark);
	    bellMenu.a(new BellMenuDismissCallback(this));
		bellQuickMenu = new BellMenuOpener(this, bellMenu);		
	}

	/**
	 * The notification cannot be swept away and is marked ongoing; tapping it opens BellActivity.
	 * The id 1102 must match the one stopAndExit cancels.
	 */
	private void showRunningNotification() {
        NotificationManager myNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification myNotification;
        String myNotificationTickerText = getString(R.string.has_been_started);

         	CharSequence myNotificationTitle = "BusBell2";
         	CharSequence myNotificationContent = getString(R.string.current_run);
         	Intent myNotificationIntent = new Intent(this, BellActivity.class);

         	PendingIntent myPendingIntent = PendingIntent.getActivity(this, 0, myNotificationIntent, 0); 
            myNotification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
            		.setTicker(myNotificationTickerText).setWhen(System.currentTimeMillis())
            		.setContentTitle(myNotificationTitle).setContentText(myNotificationContent)
            		.setContentIntent(myPendingIntent).getNotification();
        	myNotification.flags |= Notification.FLAG_NO_CLEAR;
        	myNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        	myNotification.ledARGB = getResources().getColor(R.color.dark_blue);
        	myNotification.ledOnMS = 5000; 
            myNotificationManager.notify(1102, myNotification);		
	}
	
	/**
	 * The intents are kept in fields so stopServices can stop the same services later.
	 */
	private void startReachServices() {
		reachCheckIntent = new Intent(this, ReachCheckService.class);
		startService(reachCheckIntent);		
		gpsAccuracyIntent = new Intent(this, GpsAccuracyService.class);
		startService(gpsAccuracyIntent);				
	}		

	/**
	 * Switches on the drawable id. satellite_4 and satellite_none show that static image and hide
	 * the animated one. search_satellite shows the animated icon. Any other id changes nothing.
	 */
	public void updateGpsIcon(int iconResId) {
		switch(iconResId) {
			case R.drawable.satellite_4:
			case R.drawable.satellite_none:
				((AnimationImageView) findViewById(R.id.animation_gps_icon)).setVisibility(View.INVISIBLE);
				((ImageView) findViewById(R.id.fixed_gps_icon)).setImageResource(iconResId);
				((ImageView) findViewById(R.id.fixed_gps_icon)).setVisibility(ImageView.VISIBLE);
				break;
			case R.drawable.search_satellite:
				((AnimationImageView) findViewById(R.id.animation_gps_icon)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.fixed_gps_icon)).setVisibility(ImageView.INVISIBLE);
				break;
			default:
				break;
		}
	}
					
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onResult", "resultCode:" + resultCode);	
		// 1100 rebuilds the bell list and reselects the bell held in AppState through onMarkerClick(). 1101
		// shows the comic until pref_help_comic is set, and the search tutorial after that.
		if(requestCode == 1100) {
			this.refreshBellList();
			onMarkerClick(AppState.getInstance().getSelectedBell().getMarker());
		}
		else if(requestCode == 1101) {
			if(!AppUtils.getBooleanPref("pref_help_comic", false)) {			
				startActivity(new Intent(context, ComicActivity.class));                                                         
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
			}
			else {
				showTutorial(1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
		@Override
		public void a(a.a.a.d source, int pos, int actionId) {
			Log.e("quickitem", source.toString());
			Log.e("quickitem", pos + "");
			Log.e("quickitem", actionId + "");
			View anchorView = source.d();	
			switch(actionId) {
				// Alarm from a bookmark. If the bookmark is already enabled, its entry in bells is
				// selected and opened. Otherwise it is enabled, gets a marker, is appended and
				// selected as the last index, and the panel opens.
				case 0:						
					int bkBellId = Integer.parseInt(anchorView.getContentDescription().toString().replace("bk_", ""));
					AlarmLocation selectedBookmark = AppState.getInstance().getHandler().findBusbell(bkBellId); 
					LatLng bookmarkLatLng = new LatLng(selectedBookmark.getLatitude(), selectedBookmark.getLongitude());
					hideBookmarkList();
					Log.d("", "eee:" + selectedBookmark.getEnabled());
					AppState.getInstance().getTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", 
							"add_location", 
							"Add location from Bookmark", null)
							.build());						
					// getEnabled() is null-checked here, so a bookmark with no flag takes the
					// enable branch.
					if(selectedBookmark.getEnabled() != null && selectedBookmark.getEnabled().equals("T")) {
						for(int idx = 0; idx < bells.size(); idx++) {				
							if(bells.get(idx).getId() == bkBellId) {
								((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
								((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
								final Marker selectedMarker = bells.get(idx).getMarker();
								map.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.getPosition()), 250, null);
								selectedIndex = idx;
								showCustomLocation(null);
							}
						}
					}				
					else {
		 				 AppState.getInstance().getHandler().enableBusbell(selectedBookmark);
		 				 selectedBookmark.setEnabled("T");
		 				 Log.d("", "ttt:" + selectedBookmark.getEnabled());
		 				 ((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		 				 ((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);						 	
						 selectedBookmark.setMarker(map.addMarker(new MarkerOptions()
									.position(bookmarkLatLng)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.belllocation))));
	 					 selectedBookmark.setIndex(bells.size() );
						 bells.add(selectedBookmark);
						 selectedIndex = bells.size() - 1;
						 map.animateCamera(CameraUpdateFactory.newLatLng(bookmarkLatLng)); 
						 showCustomLocation(null);
						 updateCounts();
					}
					break;
				// The removal happens only after confirmation, through AnchorRevealListener, which
				// is handed the row.
				case 1: 
			    	BellDialog.showDialogWithListener(BellActivity.this, 3, BellActivity.this.getString(R.string.are_you_sure), BellActivity.this.getString(R.string.delete_bookmark), new AnchorRevealListener(BellActivity.this, anchorView));
					break;
		 		// Turns on the alarms for every bell of the group with that uid.
		 		case 4:	
					int gpBkBellId = Integer.parseInt(anchorView.getContentDescription().toString().replace("gp_", ""));
					Log.e("alarm_group", "pk_uid:" + gpBkBellId);
					this.addGroupBells(gpBkBellId);
					break;
		 		// The group is loaded before it is deleted, because cancelGroupAlarms needs its
		 		// weekday flags and uid to rebuild the matching pending intents.
		 		case 5:
		 				int uid = Integer.parseInt(anchorView.getContentDescription().toString().replace("gp_", ""));
		 				TaskSchedule selectedGroup = AppState.getInstance().getHandler().loadGroup(uid);
		 				cancelGroupAlarms(selectedGroup);
		 				AppState.getInstance().getHandler().deleteGroup(uid);
		 				refreshGroupList();
					break;
		 		// Sets the chosen group in AppState before CreateGroupActivity starts. onClick's
		 		// "crtgrp_" path sets null there instead.
		 		case 3: 
		 				int id = Integer.parseInt(anchorView.getContentDescription().toString().replace("gp_", ""));
		 				Log.e("maintain", "pk_uid:" + id);
		 				TaskSchedule group = AppState.getInstance().getHandler().loadGroup(id);
		 				AppState.getInstance().setSelectedGroup(group);			 				
		 				startActivity(new Intent(BellActivity.this, CreateGroupActivity.class));	
					break;
				// The list closes first. When the current position is known, the camera frames the
				// bell and that position with 130 px of padding and reports to
				// MapCameraResetCallback; otherwise it just centers on the bell.
				case 6:
					Log.e("BellActivity", "ID_LOCATION_ALARM");
					hideBellList();
					int bellId = Integer.parseInt(anchorView.getContentDescription().toString().replace("bi_", ""));
					for(int idx = 0; idx < bells.size(); idx++) {				
						if(bells.get(idx).getId() == bellId) {				
							final Marker selectedMarker = bells.get(idx).getMarker();
							if(AppState.getInstance().getLatLng() != null) {
								LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
								boundsBuilder.include(selectedMarker.getPosition());
								boundsBuilder.include(AppState.getInstance().getLatLng());
								final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), AppState.getInstance().getScreenWidth(), AppState.getInstance().getScreenHeight(), 130);
								map.animateCamera(cameraUpdate, 500, new MapCameraResetCallback(this));							
							}
							else {
								map.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.getPosition()), 250, null);
							}
							selectedIndex = idx;
							showCustomLocation(null);
							break;
						}
					}
					break;
				// Deletion waits for confirmation and goes through AnchorHideListener.
				case 7:
					Log.e("BellActivity", "ID_LOCATION_REMOVE");
			    		BellDialog.showDialogWithListener(BellActivity.this, 3, BellActivity.this.getString(R.string.are_you_sure), BellActivity.this.getString(R.string.delete_location), new AnchorHideListener(BellActivity.this, anchorView));
					break;
				// Toggles the favorite flag: "T" becomes "F", and any other value becomes "T". The
				// update is saved, then the counts and the list are redrawn so the star matches.
				case 8:
					Log.e("BellActivity", "ID_LOCATION_REMOVE");				
						int favId = Integer.parseInt(anchorView.getContentDescription().toString().replace("bi_",  ""));	
						AlarmLocation bookmarkLocation = null;
						for(int idx = 0; idx < bells.size(); idx++) {
							if(bells.get(idx).getId() == favId) {
								bookmarkLocation = bells.get(idx);
								break;
							}
						}
						if(bookmarkLocation == null )  bookmarkLocation  = AppState.getInstance().getHandler().findBusbell(favId); 

						if(bookmarkLocation.getFavorite().equals("T")) {
							bookmarkLocation.setFavorite("F");
						}
						else {
							bookmarkLocation.setFavorite("T");							
						}
						bookmarkLocation.update();
						updateCounts();
						refreshBellList();
					break;				
			}
		}
	
	/**
	 * A first press of back (repeat count 0) closes every open panel. If none was open, it hides a
	 * visible alarm circle. Otherwise it asks to exit. Back is handled on all three paths, so it
	 * never reaches super and never finishes the activity by itself.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean callSuper = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(closeAllPanels() != 0) {
					callSuper = false;
				
			} 
			else {
				if(alarmCircle.getRadius() > 0) {
					callSuper = false;
					alarmCircle.setRadius(0.0);
				}
				else {
					confirmExit();
					callSuper = false;
				}
				
			}
		}
		
		return callSuper ? super.onKeyUp(keyCode, event) : true;
	}

	/**
	 * Each fix stores its accuracy and the location in AppState. A pending group alarm recorded in
	 * the "Preference" file is applied on the next fix, then cleared so it runs only once.
	 */
	@Override
	public void onMyLocationChange(final Location location) {
		Log.e("myloc acc", location.getAccuracy() + "");
		AppUtils.putFloatPref("GpsAccuracy", location.getAccuracy());		
		Log.e("BellActivity" , "location change to " + location);
		AppState.getInstance().setLocation(location);
		Context context = this;
		SharedPreferences preference = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();	
		if(preference.getBoolean("has_group_alarm", false)) {
			Log.e("xxx", "in");
			alarmGroupIfSet(preference.getInt("group_id", -1));
			editor.putBoolean("has_group_alarm", false);
			editor.putInt("group_id", -1);
			editor.commit();
		}
	}

	/**
	 * The notice dialog appears on the first long press ever. The new bell is marked favorite and
	 * appended as the selected last entry. It exists only in bells at this point; btn_current_new,
	 * by contrast, calls insertBusbell.
	 */
	@Override
	public void onMapLongClick(LatLng latLng) {
		resetPopups();
		if(!AppUtils.getBooleanPref("pref_help_gps_notice", false)) {
			AppUtils.putBooleanPref("pref_help_gps_notice", true);
			BellDialog.showDialogWithListener(BellActivity.this, 1, this.getString(R.string.dialog_notice), this.getString(R.string.remind_disable_alarm), new BellRefreshCallback(this));
		}
		AppState.getInstance().getTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", 
				"add_location", 
				"Add location by long tap", null)
				.build());				
		closeAllPanels();
		Marker alarmMarker = map.addMarker(new MarkerOptions()
		.position(latLng)
		.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.belllocation)));
		
			AlarmLocation bell = new AlarmLocation();			
			bell.setLatitude(latLng.latitude);
			bell.setLongitude(latLng.longitude);
			bell.setMarker(alarmMarker);
			bell.setFavorite("T");
			bell.setIndex(this.bells.size());
			this.bells.add(bell);
		 	selectedIndex = this.bells.size()	- 1;
		 	map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
			// Until the add-marker tutorial has been seen, the five main buttons are disabled.
			// showTutorial step 5 posts ButtonEnableRunnable.
			if(!AppUtils.getBooleanPref("pref_help_add_marker", false)) {
				((LinearLayout) findViewById(R.id.btn_showmap)).setEnabled(false);
				((RelativeLayout) findViewById(R.id.btn_search)).setEnabled(false);
				((RelativeLayout) findViewById(R.id.btn_bell)).setEnabled(false);
				((RelativeLayout) findViewById(R.id.btn_bookmark)).setEnabled(false);
				((LinearLayout) findViewById(R.id.btn_setting)).setEnabled(false);
			}
		 	showCustomLocation(latLng);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.e("info click", marker.getTitle());
		
	}
	
	/**
	 * The clear button appears only while the field has text. Each edit starts its own thread
	 * running PlaceSearchRunnable, so several searches can be in flight at once.
	 */
	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable s) {
		Log.e("watcher after", s.toString());
		if(!s.toString().isEmpty()) {
			((ImageView) findViewById(R.id.btn_increment_clear)).setVisibility(ImageView.VISIBLE);				
		}
		else {
			((ImageView) findViewById(R.id.btn_increment_clear)).setVisibility(ImageView.GONE);
		}
		((ImageView) findViewById(R.id.btn_increment_clear)).postInvalidate();
		Thread t=new Thread(new PlaceSearchRunnable(this, s));  
		t.start();		
	}

	/**
	 * The marker is found by equality against the markers in bells. An open panel is refreshed in
	 * place; otherwise it is opened. Returning false lets the map also run its default marker
	 * handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));				
		selectedIndex = -1;
		for(int idx = 0; idx < bells.size(); idx++) {
			if(bells.get(idx).getMarker().equals(marker)) {
				selectedIndex = idx;
				break;
			}
		}
		Log.d("", "index:" + selectedIndex);
		Log.d("", bells.get(selectedIndex).getLatLng().latitude + " ," + bells.get(selectedIndex).getLatLng().longitude);
		if(this.customLocationLayout.isShown()) {
				showSelectedBellInfo();
		}		
		else {
			showCustomLocation(null);
		}
		return false;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.e("watcher before", s.toString() + "  start:" + start + "  count:" + count + "  after:" + after);
	}

	/**
	 * Each step runs once, guarded by its own preference flag, which is set before the tutorial
	 * starts. Steps 2 and 5 share pref_help_add_marker, so whichever runs first suppresses the
	 * other.
	 */
	public void showTutorial(int step) {
		switch(step) {
		case 1:

			if(!AppUtils.getBooleanPref("pref_help_search", false)) {
				AppUtils.putBooleanPref("pref_help_search", true);	
				Tutorial.a(new ylh.libtutorial.a_2[]{new ylh.libtutorial.a_2(findViewById(R.id.btn_search), getString(R.string.help_search))});
		    	startActivity(new Intent(getApplicationContext(), Tutorial.class));
			}
			break;
		case 2:
			if(!AppUtils.getBooleanPref("pref_help_add_marker", false)) {
				AppUtils.putBooleanPref("pref_help_add_marker", true);	
				Tutorial.a(new ylh.libtutorial.a_2[]{new ylh.libtutorial.a_2(findViewById(R.id.btn_custom_setting), getString(R.string.help_gear))});
				Intent intent = new Intent(getApplicationContext(), Tutorial.class);
				startActivity(intent);
			}
			break;
		case 3:
			if(!AppUtils.getBooleanPref("pref_help_bell", false)) {
				AppUtils.putBooleanPref("pref_help_bell", true);	
				Tutorial.a(new ylh.libtutorial.a_2[]{new ylh.libtutorial.a_2(findViewById(R.id.btn_bell), getString(R.string.help_bell))});
		    	startActivity(new Intent(getApplicationContext(), Tutorial.class));
			}
			break;
		case 4:
			if(!AppUtils.getBooleanPref("pref_help_star", false)) {
				AppUtils.putBooleanPref("pref_help_star", true);	
				Tutorial.a(new ylh.libtutorial.a_2[]{new ylh.libtutorial.a_2(findViewById(R.id.btn_bookmark), getString(R.string.help_star))});
				startActivity(new Intent(getApplicationContext(), Tutorial.class));
			}
			break;
		case 5:
			if(!AppUtils.getBooleanPref("pref_help_add_marker", false)) {
				AppUtils.putBooleanPref("pref_help_add_marker", true);	
				Tutorial.a(new ylh.libtutorial.a_2[]{
						new ylh.libtutorial.a_2(findViewById(R.id.btn_bell), getString(R.string.help_add_marker)),
						new ylh.libtutorial.a_2(findViewById(R.id.btn_bookmark), getString(R.string.help_custom_star)),
						new ylh.libtutorial.a_2(findViewById(R.id.btn_custom_setting), getString(R.string.help_gear))
						});
				Intent intent = new Intent(getApplicationContext(), Tutorial.class);
				startActivity(intent);
				
				// One second after the tutorial starts, ButtonEnableRunnable is posted on a new
				// Handler for the calling thread.
				Handler handler = new Handler();
				handler.postDelayed(new ButtonEnableRunnable(this), 1000);
			}
			break;
		}
	}

	/**
	 * Lets other classes trigger the same branches as onActivityResult with a chosen request code.
	 */
	public void deliverResult(int requestCode) {
		onActivityResult(requestCode, RESULT_CANCELED, null);
	}	
	
	public void removeSelectedBell(int idx) {
		Log.e("BellActivity", "btn_custom_delete");
		// The panel is closed while the bell is still in the list, because closeCustomPanel reads
		// bells.get(selectedIndex) to save an edited name. The bell is disabled in the database
		// before it is removed at selectedIndex.
		bells.get(selectedIndex).getMarker().remove();
		closeCustomPanel();
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.GONE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(false);
		AppState.getInstance().getHandler().disableBusbell(bells.get(selectedIndex));
		bells.remove(selectedIndex);
		this.alarmCircle.setRadius(0.0);
		updateCounts();
		if(distanceLine != null) {
			distanceLine.remove();
			distanceLine = null;
		}
		// The bell list is rebuilt only while its scroll view is visible.
		if(((ScrollView) findViewById(R.id.belllist_scrollview)).getVisibility() == ScrollView.VISIBLE) {
			refreshBellList();
		}
	}
	
	public void alarmGroupIfSet(int gpBkBellId) {
		// -1 means no group, the same default onMyLocationChange uses when group_id is absent.
		if(gpBkBellId != -1) {
			this.addGroupBells(gpBkBellId);
		}
	}	

	public void scheduleRefresh() {
		// Message 4004 is sent after 10 ms, and only when AccountKeys.verifyKeySignature() passes.
		if(AccountKeys.verifyKeySignature()) {
			handler.sendEmptyMessageDelayed(4004, 10);
		}
	}
	
	public synchronized void confirmExit() {
	    	// BellStopOrHomeListener receives the answer; stopAndExit is the full-exit path.
	    	BellDialog.showDialogWithListener(context, 4, this.getString(R.string.app_name), getString(R.string.exit_message), new BellStopOrHomeListener(this));    
	}
	
	/**
	 * Works in reverse order of onCreate's setup: cancel the poll, stop the services, remove
	 * notification 1102, then finish and kill the process. alarmManager must have been set by
	 * scheduleLocationPolling.
	 */
	public void stopAndExit() {
	   	alarmManager.cancel(locationPendingIntent);
    	stopServices();
    	NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	nm.cancel(1102);
    	finish();
    	android.os.Process.killProcess(android.os.Process.myPid());		
	}	
	
	/**
	 * One row per bell. The row is tagged "bi_<id>", which the bell quick menu strips. The row's
	 * settings button is tagged with the bare id, which onClick parses with Integer.parseInt. A
	 * trailing clear-all row is tagged "bicls_".
	 */
	public void refreshBellList() {
		LinearLayout bellListView = (LinearLayout) findViewById(R.id.bell_listview);
		bellListView.removeAllViews();
		for (AlarmLocation bell : bells) {
			RelativeLayout bellItemLayout = (RelativeLayout) inflater.inflate(R.layout.single_bell_item , null);
			((TextView) bellItemLayout.findViewById(R.id.belllist_name)).setText(bell.getName());
			((TextView) bellItemLayout.findViewById(R.id.belllist_address)).setText(bell.getAddress());
			((ImageView) bellItemLayout.findViewById(R.id.btn_custom_setting_in_list)).setOnClickListener(this);
			((ImageView) bellItemLayout.findViewById(R.id.btn_custom_setting_in_list)).setContentDescription(bell.getId() + "");
			// Favorites with flag "T" show the star; for the rest the flag image is hidden.
			if(bell.getFavorite().equals("T")) {
				((ImageView) bellItemLayout.findViewById(R.id.bell_flagimage)).setImageResource(R.drawable.favorite_outline_small);
			}
			else {
				((ImageView) bellItemLayout.findViewById(R.id.bell_flagimage)).setVisibility(ImageView.INVISIBLE);
			}
			bellItemLayout.setContentDescription("bi_" + bell.getId());
			bellListView.addView(bellItemLayout);							
		}
		RelativeLayout bkClearLayout  = (RelativeLayout) inflater.inflate(R.layout.clear_all_bells , null);				
		bkClearLayout.setContentDescription("bicls_");
		bkClearLayout.setOnClickListener(this);
		bellListView.addView(bkClearLayout);							
		bellListView.postInvalidate();		
	}	
	
	/**
	 * Marks the group switch as pressed and fills the shared bookmark list view with one row per
	 * group, tagged "gp_<uid>". The footer is not clickable itself; only its create-group text,
	 * tagged "crtgrp_", is.
	 */
	public void refreshGroupList() {
		((Button) findViewById(R.id.switch_bookmark)).setBackgroundResource(R.drawable.iphone_style_light_button);
		((Button) findViewById(R.id.switch_group)).setBackgroundResource(R.drawable.iphone_style_light_button_pressed);
		((TextView) findViewById(R.id.bookmark_list_title)).setText(getString(R.string.bookmarked_groups));
		LinearLayout bookmarkListView = (LinearLayout) findViewById(R.id.bookmark_listview);
		bookmarkListView.removeAllViews();
		ArrayList<TaskSchedule> groups = AppState.getInstance().getHandler().getAllGroups();
		
		if(groups.size() > 0) {
		for (TaskSchedule group : groups) {
			RelativeLayout bellItemLayout = (RelativeLayout) inflater.inflate(R.layout.single_groupbell_item , null);
			((TextView) bellItemLayout.findViewById(R.id.belllist_name)).setText(group.getName());
			bellItemLayout.setContentDescription("gp_" + group.getUid());
			bellItemLayout.setOnClickListener(this);
			bookmarkListView.addView(bellItemLayout);							
		}
		}
		RelativeLayout bkClearLayout  = (RelativeLayout) inflater.inflate(R.layout.group_create_clear , null);
		bkClearLayout.setClickable(false);
		((ImageView) bkClearLayout.findViewById(R.id.hc_chevron)).setVisibility(ImageView.INVISIBLE);
		((TextView) bkClearLayout.findViewById(R.id.txt_create_group)).setContentDescription("crtgrp_");
		((TextView) bkClearLayout.findViewById(R.id.txt_create_group)).setOnClickListener(this);
		((TextView) bkClearLayout.findViewById(R.id.txt_create_group)).setClickable(true);
		bookmarkListView.addView(bkClearLayout);
		bookmarkListView.postInvalidate();
	}

	/**
	 * Sensors are unregistered, matching registerSensors in showCustomLocation.
	 * bells.get(selectedIndex) must be valid, because an edited name is saved to that bell when it
	 * differs from the shown name.
	 */
	public void closeCustomPanel() {
		unregisterSensors();
		resetPopups();
		if(popupMenu != null) popupMenu.c(); 

		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) findViewById(R.id.edtxt_custom_name)).getWindowToken(), 0);
		String originalName = ((TextView) findViewById(R.id.txt_custom_name)).getText().toString();
		String enteredName = ((EditText) findViewById(R.id.edtxt_custom_name)).getText().toString();
		if(!originalName.equals(enteredName)) {
			bells.get(selectedIndex).setName(enteredName);
			((TextView) findViewById(R.id.txt_custom_name)).setText(enteredName);
			bells.get(selectedIndex).update();
		}
		if(this.distanceLine != null) {
			this.distanceLine.remove();
			this.distanceLine = null;
		}
		// Hiding the line and zeroing the circle means no range is left on the map for a closed
		// panel.
		this.alarmCircle.setRadius(0.0);
		customLocationLayout.setClickable(false);
		((EditText) findViewById(R.id.edtxt_custom_name)).setVisibility(EditText.GONE);
		customLocationLayout.setVisibility(RelativeLayout.GONE);
		((TextView) findViewById(R.id.txt_custom_name)).setClickable(false);
		((ImageView) findViewById(R.id.btn_custom_close)).setClickable(false);
		((ImageView) findViewById(R.id.btn_custom_setting)).setClickable(false);			
		((ImageView) findViewById(R.id.show_custom_name)).setClickable(false);			
        if(BellActivity.customMode) {
        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.VISIBLE);
        	((ImageView) findViewById(R.id.btn_drawer_custom_location)).setClickable(true);
        }
		TranslateAnimation animation = new TranslateAnimation(0, AppState.getInstance().getScreenWidth(), 0, 0);
		   animation.setDuration(250);   
		   animation.setZAdjustment(TranslateAnimation.ZORDER_TOP); 
		   animation.setFillAfter(true); 
		   animation.setFillBefore(true); 
		   animation.setFillEnabled(true); 
		customLocationLayout.setAnimation(animation);			
		((ImageView) findViewById(R.id.streetView)).setVisibility(ImageView.INVISIBLE);
		((ImageView) findViewById(R.id.btn_drawer_custom_location)).setVisibility(ImageView.VISIBLE);
	}
	
	/**
	 * Closes each open panel and counts them; for example, an open bell list plus an open custom
	 * panel returns 2. onKeyUp and btn_showmap treat 0 as nothing having been open.
	 */
	public int closeAllPanels() {
		int panelsClosed = 0;
		if(locationInfoLayout.isShown()) {
			this.animateInfoPanel(View.FOCUS_UP);
			panelsClosed++;
		}
		if(customLocationLayout.isShown()) {
			this.closeCustomPanel();
			panelsClosed++;
		}
		if(bellListLayout.isShown()) {
			this.hideBellList();
			panelsClosed++;
		}
		if(bookmarkListLayout.isShown()) {
			this.hideBookmarkList();
			panelsClosed++;
		}
		if(incrementSearchLayout.isShown()) {
			this.hideIncrementSearch();
			panelsClosed++;
		}
		return panelsClosed;
	}
	
	public void registerSensors() {
		// Both sensors report to this activity at the UI rate; a single unregisterListener(this)
		// call removes both.
		this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
		this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_UI);
	}
	
	public void unregisterSensors() {
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}	

	@Override
	public void onClick(View view) {			
		// The clear-all checks are separate ifs that run before the main chain. A "bk_" or "gp_"
		// row goes to its quick menu and skips the id switch; every other view reaches the switch.
		if(view.getContentDescription() != null && view.getContentDescription().toString().startsWith("bicls_")) {
			Log.e("bell list", view.getContentDescription().toString());
			hideBellList();
    		BellDialog.showDialogWithListener(this, 3, this.getString(R.string.are_you_sure), this.getString(R.string.delete_all_locations), new ClearAllAlarmsListener(this));
		}			
		if(view.getContentDescription() != null && view.getContentDescription().toString().startsWith("bkcls_")) {
			Log.e("bell list", view.getContentDescription().toString());
			hideBookmarkList();
    		BellDialog.showDialogWithListener(this, 3,  this.getString(R.string.are_you_sure), this.getString(R.string.delete_all_bookmarks), new UnfavoriteAllListener(this));
		}			
		if(view.getContentDescription() != null && view.getContentDescription().toString().startsWith("bk_")) {	
			Log.e("bookmark list", view.getContentDescription().toString());
			bookmarkQuickMenu.handleView(view);
		}
		else if(view.getContentDescription() != null && view.getContentDescription().toString().startsWith("gp_")) {
			Log.e("bookmark list", view.getContentDescription().toString());
			groupQuickMenu.handleView(view);
		}
		else {
		if(view.getContentDescription() != null && view.getContentDescription().toString().startsWith("crtgrp_")) {
			Log.e("bookmark group", view.getContentDescription().toString());
			AppState.getInstance().setSelectedGroup(null);
			startActivity(new Intent(BellActivity.this, CreateGroupActivity.class));	
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);		
		}				
		switch(view.getId()) {
			// Reopens the panel for the current selectedIndex after centering on that bell.
			case R.id.btn_drawer_custom_location:
				Log.e("BellActivity", "btn_drawer_custom_location");
				resetPopups();
				map.animateCamera(CameraUpdateFactory.newLatLng(bells.get(selectedIndex).getLatLng()));
						 
				showCustomLocation(null);
				break;
			// Finds the bell nearest the user by calling showDistance on each one, starting from
			// index 0. For example, distances 800, 300 and 1200 pick index 1. Each call redraws
			// the distance line. If a panel was open, the press only closes it. Without a current
			// position every distance is 0, so index 0 is kept.
			case R.id.btn_showmap: {
					AppState.getInstance().getTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", 
								"button_press", 
								"Show map", null)
								.build());				
				Log.e("BellActivity", "btn_showmap");
				resetPopups();
				float shortest = 0;
				int nearestIndex;
				if(bells.size() > 0) {
					 shortest = showDistance(bells.get(0).getLatLng());
			 		nearestIndex = 0;
				}
				else {
					nearestIndex = -1;
				}
			 	for(int idx = 0; idx < bells.size(); idx++) {
					if(showDistance(bells.get(idx).getLatLng()) < shortest) {
						shortest = showDistance(bells.get(idx).getLatLng());
				 		nearestIndex = idx;
					}
				}
			 	if(nearestIndex != -1) {
			 		if(closeAllPanels() == 0) {
			 			final Marker airportMarker = bells.get(nearestIndex).getMarker();
			 			if(AppState.getInstance().getLatLng() != null) {
			 				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			 				boundsBuilder.include(airportMarker.getPosition());
			 				boundsBuilder.include(AppState.getInstance().getLatLng());
			 				final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), AppState.getInstance().getScreenWidth(), AppState.getInstance().getScreenHeight(), 130);
			 				map.animateCamera(cameraUpdate, 500, new BellMarkerCameraCallback(this, airportMarker));
			 			}
			 			else {
			 				map.animateCamera(CameraUpdateFactory.newLatLng(airportMarker.getPosition()), 250, null);
			 			}
			 			selectedIndex = nearestIndex;
			 			showCustomLocation(null);
			 		}
			 	}
			 	else {
		 			if(closeAllPanels() == 0) {
		 				if(map.getMyLocation() != null) {
		 					map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude())), 1000, null);
					}
		 		}
			 	}
			}
			break;
			case R.id.btn_search:
				Log.e("BellActivity", "btn_search");
				// Search, bell and bookmark buttons all work as toggles: a panel that is already
				// shown closes, and otherwise every panel closes before this one opens.
				if(incrementSearchLayout.isShown()) {
					this.closeAllPanels();
				}
				else {
				    		this.closeAllPanels();	
				    		this.showIncrementSearch();
				}
				break;
			case R.id.btn_bell:
				Log.e("BellActivity", "btn_bell");
				if(bellListLayout.isShown()) {
					this.closeAllPanels();
				}
				else {
				    		this.closeAllPanels();	
				    		this.showBellList();
				}
				break;
			case R.id.btn_bookmark: {
				Log.e("BellActivity", "btn_bookmark");
				if(bookmarkListLayout.isShown()) {
						this.closeAllPanels();
				}
				else {
				    		this.closeAllPanels();	
				    		this.showBookmarkList();	
				}
				}
				break;
			case R.id.btn_setting: {
				Log.e("BellActivity", "btn_setting");	
				resetPopups();	
				Intent i = new Intent();
				i.setClass(getApplicationContext(), SettingsActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				break;
			case R.id.btn_bell_list_drawer:
				Log.e("BellActivity", "btn_bell_list_drawer");
				this.hideBellList();
				break;
			// The tab switches record the choice in showBookmarks, so showBookmarkList reopens the
			// same tab next time.
			case R.id.switch_bookmark:
				AppState.getInstance().getTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", 
            "button_press", 
            "Select places in bookmark view", null)
            .build());						
				showBookmarks = true;
				this.populateBookmarkList();
				break;
			case R.id.switch_group:
				AppState.getInstance().getTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_action", 
            "button_press", 
            "Select groups in bookmark view", null)
            .build());	
							
				showBookmarks = false;
				this.refreshGroupList();
				break;
			case R.id.btn_bookmark_list_drawer:
				Log.e("BellActivity", "btn_bookmark_list_drawer");
				this.hideBookmarkList();
				break;
			case R.id.btn_current_drawer:	
				Log.e("BellActivity", "btn_uparrow_current");
				this.animateInfoPanel(View.FOCUS_UP);	
				break;
			case R.id.btn_current_new:	
				Log.e("BellActivity", "btn_current_new");
						 // The new bell takes the name and address shown in the info panel, plus
						 // the default range and sound. It is inserted through the handler before
						 // joining the list, then selected through onMarkerClick(), which opens its panel.
						 LatLng latLng = new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());							
		 				 AlarmLocation bell = new AlarmLocation();			
		 				 bell.setLatitude(latLng.latitude);
		 				 bell.setLongitude(latLng.longitude);
		 				 bell.setAddress(((TextView) findViewById(R.id.txt_current_addr)).getText().toString());
		 				 bell.setName(((TextView) findViewById(R.id.txt_current_name)).getText().toString());
	 					 bell.setIndex(bells.size());
						 
						 // The range is stored in the user's unit; updateAlarmCircle converts it
						 // to metres. getMyLocation() must be non-null for this case.
						 bell.setAlarmDistance(Double.parseDouble(AppUtils.getStringPref("pref_range", "1")));

					 	 bell.setPlaySound(AppUtils.getStringPref("pref_sound", ""));
						 final Marker bellMarker = map.addMarker(new MarkerOptions()
						 		.position(latLng)
									.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.belllocation)));
						 bell.setMarker(bellMarker);
						 bell.setFavorite("T");
						 AppState.getInstance().getHandler().insertBusbell(bell);
						 bells.add(bell);
						 closeAllPanels();
						 updateCounts();
						 // Selecting through onMarkerClick finds the new entry by its marker and
						 // opens its panel.
						 onMarkerClick(bellMarker);
				break;
			case R.id.btn_custom_drawer:
				Log.e("BellActivity", "btn_uparrow_custom");
				resetPopups();
				this.closeAllPanels();
				break;
			case R.id.txt_custom_name:
				Log.e("BellActivity", "txt_custom_name");
				// The shown name is copied into the editor. CursorToEndRunnable is posted so it
				// runs after the view has been laid out.
				final EditText textEdit = (EditText) findViewById(R.id.edtxt_custom_name);
				textEdit.setText(((TextView) findViewById(R.id.txt_custom_name)).getText().toString());
				textEdit.setVisibility(EditText.VISIBLE);
				textEdit.invalidate();
				textEdit.requestFocus();
				textEdit.post(new CursorToEndRunnable(this, textEdit)); 
				break;
			case R.id.show_custom_name: {
				AlarmLocation selectedBell = bells.get(selectedIndex);
				if(selectedBell.getNameCandidates() != null) {
					showSearchSuggestions(selectedBell.getNameCandidates());
				}			
				}
				break;					
			// The edited name is saved before CustomSetting opens, and AppState carries the bell
			// to that screen.
			case R.id.btn_custom_setting:	{
				Log.e("BellActivity", "btn_custom_setting");
				resetPopups();
				AlarmLocation selectedBell = bells.get(selectedIndex);
				selectedBell.setName(((EditText) findViewById(R.id.edtxt_custom_name)).getText().toString());
				selectedBell.update();
				AppState.getInstance().setSelectedBell(bells.get(selectedIndex));
				startActivity(new Intent(BellActivity.this, CustomSetting.class));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				break;
			case R.id.btn_custom_close: {
				Log.e("BellActivity", "btn_close_custom");
				resetPopups();
				this.closeAllPanels();
				} break;
			case R.id.btn_increment_cancel: {
				Log.e("BellActivity", "btn_increment_cancel"); 
				this.closeAllPanels();
				} break;
			case R.id.btn_increment_clear: {
				Log.e("BellActivity", "btn_increment_clear"); 
				((EditText) findViewById(R.id.edtxt_increment_search)).setText(null);
				resetPopups();
				} break;
			case R.id.btn_increment_drawer: {
				Log.e("BellActivity", "btn_increment_drawer"); 
				this.closeAllPanels();
				} break;
			// The button's description is the bare id. If no bell matches, selectedIndex keeps its
			// previous value.
			case R.id.btn_custom_setting_in_list:
				resetPopups();
				for(int idx = 0; idx < bells.size(); idx++) {				
					if(bells.get(idx).getId() == Integer.parseInt(view.getContentDescription().toString())) {
						selectedIndex = idx;
					}
				}
				AppState.getInstance().setSelectedBell(bells.get(selectedIndex));
				startActivity(new Intent(BellActivity.this, CustomSetting.class));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);				
				break;
		}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	 protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()
        .penaltyLog()
        .build());
		AppState.getInstance().setMessage("BellActivity");
		AppState.getInstance().setAppContext(getApplicationContext());
		AppState.getInstance().setActivityContext(this.context);
		AppState.getInstance().setActivity(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
		AppState.getInstance().setScreenWidth(size.x);
		AppState.getInstance().setScreenHeight(size.y);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);				
		setContentView(R.layout.activity_bell);		
		this.inflater = this.getLayoutInflater();
	    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    accelerometer = sensorManager
	        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    magnetometer = sensorManager
	        .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		initPreferences(); 	
		initPreferencesDefaults();
		setupAds();
		initDatabase(); // builds bells array
		setupMap(); // add markers
		bindViews();	
		// Polling, services and quick menus start after the database and map exist. Splash is
		// started last, so it opens on top of this screen.
		scheduleLocationPolling();
		startReachServices();
		setupQuickMenus();
		showRunningNotification();
		startBackgroundTask();
		scheduleRefresh();
		com.b.a.a_2.a(this);
		
		AppState.getInstance().setTracker(com.google.analytics.tracking.android.EasyTracker.getInstance(this));
		Context ctx = context;
		Intent intent = new Intent(ctx, Splash.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clearing the message while the activity is destroyed mirrors the "BellActivity" value
		// set in onCreate and onResume.
		AppState.getInstance().setMessage("");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The sensors are released while the screen is not in front; showCustomLocation registers
		// them again.
		unregisterSensors();		
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("BellActivity", "onResume");
		adView.resume();	
		super.onResume();
		AppState.getInstance().setMessage("BellActivity");
		scheduleRefresh();
		// When a distance line is present, the circle is cleared and then redrawn from
		// bells.get(selectedIndex), which picks up a range changed in CustomSetting.
		if(distanceLine != null) {
			alarmCircle.setRadius(0.0);
			if(bells.size() > 0) {
				this.updateAlarmCircle(bells.get(selectedIndex));
			}	
		}
		updateCounts();
		refreshView();
		initMapFragment();	
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	    // The latest reading of each sensor is kept. getRotationMatrix combines the two, and
	    // getOrientation puts the azimuth in radians at index 0, which is then converted to
	    // degrees.
	    if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
	        gravity = event.values;
	    if (event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD)
	        geomagnetic = event.values;

	    SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
	    SensorManager.getOrientation(rotationMatrix, orientation);
	    orientation[0] = (float)Math.toDegrees(orientation[0]);
	}

	@Override
	   protected void onStart() {
	      super.onStart();
			com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	   }

	@Override
	   protected void onStop() {
			// AppState is marked enabled every time the activity stops.
			AppState.getInstance().setEnabled(true);
	      super.onStop();
			com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	   }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.e("watcher onChged", s.toString() + "  start:" + start + "  count:" + count + "  before:" + before);
	}

    	@SuppressLint("NewApi")
		@Override 
	    public boolean onTouch(View view, MotionEvent motionEvent) {
		Log.e("action", motionEvent.getAction() + " , " + motionEvent.getAxisValue(1));
			// Axis 1 is MotionEvent.AXIS_Y. Lifting a finger within 100 px of the top of a drawer
			// button closes that panel. Returning false lets the click listener still run.
			if(motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getAxisValue(1) < 100) {
				switch(view.getId()) {
					case R.id.btn_current_drawer:
						this.animateInfoPanel(View.FOCUS_UP);
						break;
					case R.id.btn_custom_drawer:
						BellActivity.this.closeCustomPanel();
						break;
					case R.id.btn_bell_list_drawer:
						this.hideBellList();
						break;
					case R.id.btn_bookmark_list_drawer:
						this.hideBookmarkList();
						break;							
				}
			}
			return false;
		}
}
