package lanvavia.busbell2.db;

import android.database.Cursor;

/**
 * Represents a row of a schedule database table
 */
public class TaskSchedule {

    /**
     * Filled from column pk_uid; stays 0 until it is set.
     */
    private int uid;
    private String name;
    /**
     * Each day field holds the raw string of its column (sat, sun, mon and so on) and is null when
     * unset or unread.
     */
    private String saturday;
    private String sunday;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String timeString;

    /**
     * Creates an empty schedule
     */
    public TaskSchedule() {
    }

    /**
     * Columns are looked up by name. A missing column or a read error stops filling here: fields
     * already read keep their values, and the rest keep their defaults (0 or null).
     */
    public TaskSchedule(final Cursor cursor) {
        try {
            uid = cursor.getInt(cursor.getColumnIndex("pk_uid"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            monday = cursor.getString(cursor.getColumnIndex("mon"));
            tuesday = cursor.getString(cursor.getColumnIndex("tue"));
            wednesday = cursor.getString(cursor.getColumnIndex("wed"));
            thursday = cursor.getString(cursor.getColumnIndex("thu"));
            friday = cursor.getString(cursor.getColumnIndex("fri"));
            saturday = cursor.getString(cursor.getColumnIndex("sat"));
            sunday = cursor.getString(cursor.getColumnIndex("sun"));
            timeString = cursor.getString(cursor.getColumnIndex("time_string"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the uid of this schedule
     */
    public int getUid() {
        return uid;
    }

    /**
     * Sets the uid of this schedule
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Sets the name of this schedule
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name of this schedule
     */
    public String getName() {
        return this.name;
    }


    /**
     * Sets the sunday of this schedule
     */
    public void setSunday(String mon) {
        this.sunday = mon;
    }

    /**
     * Returns whether or not this schedule has sunday selected
     */
    public String getSunday() {
        return this.sunday;
    }



    /**
     * Sets the monday of this schedule
     */
    public void setMonday(String mon) {
        this.monday = mon;
    }

    /**
     * Returns whether or not this schedule has monday selected
     */
    public String getMonday() {
        return this.monday;
    }


    /**
     * Sets the tuesday of this schedule
     */
    public void setTuesday(String tue) {
        this.tuesday = tue;
    }

    /**
     * Returns whether or not this schedule has tuesday selected
     */
    public String getTuesday() {
        return this.tuesday;
    }


    /**
     * Sets the wednesday of this schedule
     */
    public void setWednesday(String wed) {
        this.wednesday = wed;
    }

    /**
     * Returns whether or not this schedule has wednesday selected
     */
    public String getWednesday() {
        return this.wednesday;
    }


    /**
     * Sets the thursday of this schedule
     */
    public void setThursday(String thu) {
        this.thursday = thu;
    }

    /**
     * Returns whether or not this schedule has thursday selected
     */
    public String getThursday() {
        return this.thursday;
    }


    /**
     * Sets the friday of this schedule
     */
    public void setFriday(String fri) {
        this.friday = fri;
    }

    /**
     * Returns whether or not this schedule has friday selected
     */
    public String getFriday() {
        return this.friday;
    }



    /**
     * Sets the saturday of this schedule
     */
    public void setSaturday(String sat) {
        this.saturday = sat;
    }

    /**
     * Returns whether or not this schedule has saturday selected
     */
    public String getSaturday() {
        return this.saturday;
    }


    /**
     * Sets the time string of this schedule
     */
    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    /**
     * Returns the time string of this schedule, or "" if none is set
     */
    public String getTimeString() {
        // Unlike the other getters, this never returns null.
        return (this.timeString == null) ? "" : this.timeString;
    }

}
