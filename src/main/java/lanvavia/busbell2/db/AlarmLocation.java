package lanvavia.busbell2.db;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import lanvavia.busbell2.c.AppState;

/** Represents an element in the Busbell database table */
public class AlarmLocation {

    private int id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String taskDate;
    /**
     * Flags are stored as "T"/"F" strings. New instances start as not favorite and enabled.
     */
    private String favorite = "F";
    private String enabled = "T";
    /**
     * 0.0 until it is set or read from the alarmdist column.
     */
    private double alarmDistance = 0.0;
    private String playSound = "";
    /**
     * marker, nameCandidates, scale, index and selected are never filled from the cursor; they
     * exist only in memory.
     */
    private Marker marker;
    private ArrayList nameCandidates;
    private float scale;
    private int index;
    private boolean selected = false;
    private String groupId;

    /** Creates an AlarmLocation element */
    public AlarmLocation() {
    }

    /**
     * Each column read replaces the field default with whatever the row holds. On an exception,
     * fields already read keep their values and the rest keep their defaults.
     */
    public AlarmLocation(final Cursor cursor) {
        try {
            id = cursor.getInt(cursor.getColumnIndex("pk_uid"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
            longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
            address = cursor.getString(cursor.getColumnIndex("address"));
            taskDate = cursor.getString(cursor.getColumnIndex("task_date"));
            favorite = cursor.getString(cursor.getColumnIndex("favorite"));
            enabled = cursor.getString(cursor.getColumnIndex("enabled"));
            alarmDistance = cursor.getDouble(cursor.getColumnIndex("alarmdist"));
            playSound = cursor.getString(cursor.getColumnIndex("playsound"));
            groupId = cursor.getString(cursor.getColumnIndex("group_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates database with this AlarmLocation
     */
    public void update() {
        // The address resolvers call it after setting the address.
        AppState.getInstance().getHandler().updateBusbell(this);
    }

    /**
     * Sets the latitude of this AlarmLocation
     */
    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    /**
     * Sets the scale of this AlarmLocation
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Returns the scale of this AlarmLocation */
    public float getScale() {
        return this.scale;
    }

    /**
     * Sets the index of this AlarmLocation
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Returns the marker of this AlarmLocation */
    public Marker getMarker() {
        return this.marker;
    }

    /**
     * Sets the marker of this AlarmLocation
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /** Returns the id of this AlarmLocation */
    public int getId() {
        return this.id;
    }

    /**
     * Sets the name of this AlarmLocation
     */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the name of this AlarmLocation */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the address of this AlarmLocation
     */
    public void setAddress(String a) {
        this.address = a;
    }

    /**
     * May be set to null; callers check for null and for an empty list before use.
     */
    public void setNameCandidates(ArrayList names) {
        this.nameCandidates = names;
    }

    public ArrayList getNameCandidates() {
        return this.nameCandidates;
    }

    /** Returns the address of this AlarmLocation */
    public String getAddress() {
        return this.address;
    }

    /**
     * Sets the longitude of this AlarmLocation
     */
    public void setLongitude(double lon) {
        this.longitude = lon;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Sets the alarm distance of this AlarmLocation
     */
    public void setAlarmDistance(double ad) {
        this.alarmDistance = ad;
    }

    /** Returns the alarm distance of this AlarmLocation */
    public double getAlarmDistance() {
        return alarmDistance;
    }

    /**
     * Returns the task date of this AlarmLocation
     */
    public String getTaskDate() {
        return this.taskDate;
    }

    /**
     * Sets the favorite status of this AlarmLocation
     */
    public void setFavorite(String fv) {
        this.favorite = fv;
    }

    /** Returns the favorite status of this AlarmLocation */
    public String getFavorite() {
        return this.favorite;
    }

    /**
     * Sets the enabled status of this AlarmLocation
     */
    public void setEnabled(String en) {
        this.enabled = en;
    }

    /** Returns the enabled status of this AlarmLocation */
    public String getEnabled() {
        return this.enabled;
    }

    /**
     * Sets the playSound uri of this AlarmLocation
     */
    public void setPlaySound(String uri) {
        this.playSound = uri;
    }

    /** Returns the playSound uri of this AlarmLocation */
    public String getPlaySound() {
        return this.playSound;
    }

    /**
     * Sets the id of this AlarmLocation
     */
    public void setId(int id) {
        this.id = id;
    }

    /** Returns the position of this AlarmLocation */
    public LatLng getLatLng() {
        // Builds a new LatLng on each call, so later setLatitude or setLongitude calls do not
        // change positions returned earlier.
        return new LatLng(latitude, longitude);
    }
}
