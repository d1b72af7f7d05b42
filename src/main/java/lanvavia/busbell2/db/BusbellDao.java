/*
 * Stores alarm locations in the "busbell" table, schedules in "busbell_group" and links between
 * them in "busbell_group_mapping", all in one SQLite database. Most methods open the writable
 * database lazily through DatabaseHelper on first use and keep it in the shared database field, so
 * later calls reuse that handle. disableBusbell, enableBusbell, updateGroup, updateBusbell,
 * purgeBusbells, deleteGroupMappings, deleteGroup and clearFavorites use the field directly, so
 * open() or a lazily opening method must have run first. Query rows become AlarmLocation and
 * TaskSchedule objects, and the enabled and favorite flags are stored as the strings "T" and "F".
 */
package lanvavia.busbell2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import lanvavia.busbell2.c.AppState;

public class BusbellDao {
    /**
     * Null until open() or the first lazily opening method runs; after that every method shares
     * this handle.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Each DatabaseHelper is built from the application context held by AppState, read once when
     * the DAO is constructed.
     */
    private final Context context = AppState.getInstance().getAppContext();
    /**
     * Projection for busbell queries. The trailing numbers give each column's position in a cursor
     * built from this array, so adding or reordering names shifts those positions.
     */
    private static final String[] busbellColumns = new String[]{
            "pk_uid",     //0
            "name",       //1
            "lat",        //2
            "lon",        //3
            "address",    //4
            "task_date",  //5
            "favorite",   //6
            "enabled",    //7
            "alarmdist",  //8
            "playsound",  //9
            "group_id"    //10
    };

    /**
     * Projection for schedule queries: one column per weekday plus the schedule's name and time
     * text.
     */
    private static final String[] groupColumns = new String[]{
            "pk_uid",         //0
            "name",
            "sun",
            "mon",
            "tue",
            "wed",
            "thu",
            "fri",
            "sat",
            "time_string"
    };

    /**
     * Each mapping row links a busbell id, stored in "name", to a schedule id, stored in
     * "groupname".
     */
    private static final String[] groupMappingColumns = new String[]{
            "pk_uid",         //0
            "name",
            "groupname",
    };

    public BusbellDao(Context context) {
    }

    /**
     * Records that busbell name belongs to schedule groupname in two places: a new mapping row,
     * and that busbell's group_id column.
     */
    public long assignGroup(int name, int groupname) {
        long insertId = -1;
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }

        try {

            ContentValues values2 = new ContentValues();
            values2.put("name", name);
            values2.put("groupname", groupname);
            // insertId is overwritten by the update below, so on success the method returns the
            // number of busbell rows changed (1 if the id exists, 0 if not). If an exception
            // interrupts earlier, it returns -1 or the mapping row id.
            insertId = database.insert("busbell_group_mapping", null, values2);

            ContentValues values = new ContentValues();
            values.put("group_id", groupname);


            // With name 7 the filter reads pk_uid = '7'.
            String buzz = "pk_uid = '" + name + "'";
            insertId = database.update("busbell", values, buzz, null);

            // The unfiltered query's first row supplies the value that is logged. On an empty
            // table the read throws, the catch below handles it, and the update count is still
            // returned.
            Cursor c = database.query("busbell", busbellColumns, null, null, null, null, null, null);
            c.moveToFirst();
            Log.d("", "group_id:" + c.getString(c.getColumnIndex("group_id")));
            c.close();


        } catch (Exception e) {
            // Failures are printed, not rethrown; callers only see the returned value.
            e.printStackTrace();
        }
        return insertId;
    }

    /**
     * Inserts a schedule row, then reloads it so mitr carries the stored pk_uid.
     */
    public long insertGroup(TaskSchedule mitr) {
        long insertId = -1;
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("name", mitr.getName());
            cv.put("sun", mitr.getSunday());
            cv.put("mon", mitr.getMonday());
            cv.put("tue", mitr.getTuesday());
            cv.put("wed", mitr.getWednesday());
            cv.put("thu", mitr.getThursday());
            cv.put("fri", mitr.getFriday());
            cv.put("sat", mitr.getSaturday());
            cv.put("time_string", mitr.getTimeString());
            insertId = database.insert("busbell_group", null, cv);
            // insert returns -1 on failure, so only a real row id triggers the reload. If
            // findGroup finds no row, the null result throws and is caught, mitr keeps its old
            // uid, and the id is still returned.
            if (insertId > 0)
                mitr.setUid(findGroup((int) insertId).getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertId;
    }

    /**
     * Returns the busbell whose pk_uid equals id, built from the cursor, or null when none
     * matches. The query is limited to one row.
     */
    public AlarmLocation findBusbell(int id) {
        AlarmLocation mit = null;
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        Cursor cu = database.query(true, "busbell", busbellColumns,
                "pk_uid = ?", new String[]{"" + id}, null, null, null,
                "1");
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            mit = new AlarmLocation(cu);
        }
        cu.close();
        return mit;
    }


    /**
     * Same lookup as findBusbell but on busbell_group; returns null for an unknown id.
     */
    public TaskSchedule findGroup(int id) {
        TaskSchedule mit = null;
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        Cursor cu = database.query(true, "busbell_group", groupColumns,
                "pk_uid = ?", new String[]{"" + id}, null, null, null,
                "1");
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            mit = new TaskSchedule(cu);
        }
        cu.close();
        return mit;
    }


    /**
     * Replaces any earlier helper and handle and returns this for chaining. On failure it clears
     * the AppState handler, and the database field keeps its previous value (null on the first
     * call).
     */
    public BusbellDao open() {
        try {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            AppState.getInstance().setHandler(null);
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Sets enabled to "F" on the row with mit's id. Returns true only when exactly one row
     * changed; the result is logged at error level either way.
     */
    public boolean disableBusbell(AlarmLocation mit) {
        ContentValues values = new ContentValues();
        String strFilter = "pk_uid = ?";
        values.put("enabled", "F");
        int affected = database.update("busbell", values, strFilter, new String[]{"" + mit.getId()});
        Log.e("db", "update " + (affected == 1 ? "success" : "failed"));
        return affected == 1;
    }

    /**
     * count(*) always yields a single row, so ret is the number of rows whose enabled is 'T'; it
     * stays 0 if that row is missing.
     */
    public int countEnabled() {
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        int ret = 0;
        Cursor cu = database.query("busbell", new String[]{"count(*) as cnt1"},
                "enabled = 'T'", null, null, null, null,
                null);
        int count = cu.getCount();
        if (count == 1) {
            cu.moveToFirst();
            ret = cu.getInt(cu.getColumnIndex("cnt1"));
        }
        // The cursor is deactivated before closing, so the count must be read before this point.
        cu.deactivate();
        cu.close();
        return ret;
    }

    /**
     * Overwrites the name, the seven day values and the time text of the schedule with mitr's uid.
     * The uid is written into the filter unquoted, e.g. uid 3 gives pk_uid = 3. Returns true only
     * when exactly one row changed.
     */
    public boolean updateGroup(TaskSchedule mitr) {
        ContentValues cv = new ContentValues();
        String strFilter = String.format("%s = %s", "pk_uid"
                , "" + mitr.getUid());
        cv.put("name", mitr.getName());
        cv.put("sun", mitr.getSunday());
        cv.put("mon", mitr.getMonday());
        cv.put("tue", mitr.getTuesday());
        cv.put("wed", mitr.getWednesday());
        cv.put("thu", mitr.getThursday());
        cv.put("fri", mitr.getFriday());
        cv.put("sat", mitr.getSaturday());
        cv.put("time_string", mitr.getTimeString());
        int affected = database.update("busbell_group", cv, strFilter, null);
        Log.e("db", "update " + (affected == 1 ? "success" : "failed"));
        return affected == 1;
    }

    /**
     * Mirror of disableBusbell: sets enabled to "T" and returns true only when exactly one row
     * changed.
     */
    public boolean enableBusbell(AlarmLocation mit) {
        ContentValues values = new ContentValues();
        String strFilter = "pk_uid = ?";
        values.put("enabled", "T");
        int affected = database.update("busbell", values, strFilter, new String[]{"" + mit.getId()});
        Log.e("db", "update " + (affected == 1 ? "success" : "failed"));
        return affected == 1;
    }

    /**
     * Same counting scheme as countEnabled, applied to favorite = 'T'.
     */
    public int countFavorite() {
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        int ret = 0;
        Cursor cu = database.query("busbell", new String[]{"count(*) as cnt1"},
                "favorite = 'T'", null, null, null, null,
                null);
        int count = cu.getCount();
        if (count == 1) {
            cu.moveToFirst();
            ret = cu.getInt(cu.getColumnIndex("cnt1"));
        }
        cu.deactivate();
        cu.close();
        return ret;
    }

    /**
     * Inserts mit's fields as a new busbell row. group_id is not written here; assignGroup sets it
     * later.
     */
    public long insertBusbell(AlarmLocation mit) {
        long insertId = -1;
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        try {

            ContentValues values = new ContentValues();
            values.put("name", mit.getName());
            values.put("lat", mit.getLatitude());
            values.put("lon", mit.getLongitude());
            values.put("address", mit.getAddress());
            values.put("task_date", mit.getTaskDate());
            values.put("favorite", mit.getFavorite());
            values.put("enabled", mit.getEnabled());
            values.put("alarmdist", mit.getAlarmDistance());
            values.put("playsound", mit.getPlaySound());
            insertId = database.insert("busbell", null, values);
            // On success the new row is read back and its pk_uid copied into mit. If it cannot be
            // found, the null result throws and is caught, mit's id stays unchanged, and the row
            // id is still returned.
            if (insertId > 0)
                mit.setId(findBusbell((int) insertId).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertId;
    }

    /**
     * Works in two steps: it collects the busbell ids mapped to groupid, then loads those busbells
     * in pk_uid order. Returns an empty list when the group has no mappings.
     */
    public ArrayList getBusbellsInGroup(int groupid) {
        int item = 0;
        String GROUP_TABLE = "busbell_group_mapping";
        String[] GROUP_COLS = groupMappingColumns;
        String[] COLS = busbellColumns;
        ArrayList arlist = new ArrayList();
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }

        // DISTINCT here includes the mapping's own pk_uid, so duplicate links to one busbell still
        // appear as separate rows.
        Cursor cu = database.query(true, GROUP_TABLE
                , GROUP_COLS, "groupname = '" + groupid + "'", null, null, null, null,
                null);

        ArrayList fdList = new ArrayList();
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            for (item = 0; !cu.isAfterLast(); item++) {
                fdList.add(cu.getString(cu.getColumnIndex("name")));
                cu.moveToNext();
            }
        }

        cu.close();


        String searchPhrase = "pk_uid = ";

        // Builds one OR filter from the collected ids, e.g. ids 4 and 9 give pk_uid = 4 OR pk_uid
        // = 9. A repeated id only repeats a condition, so each busbell is still returned once.
        for (int i = 0; i < fdList.size(); i++) {

            if (i == 0) {
                searchPhrase += fdList.get(i);

            } else {
                searchPhrase += " OR " + "pk_uid" + " = " + fdList.get(i);
            }
        }


        // With no ids the filter would be the bare text pk_uid =, so the second query runs only
        // when at least one id was found.
        if (fdList.size() >= 1) {

            cu = database.query(true, "busbell", COLS,
                    searchPhrase, null, null, null, "pk_uid",
                    null);

            count = cu.getCount();
            if (count > 0) {
                cu.moveToFirst();
                for (item = 0; !cu.isAfterLast(); item++) {
                    // The setters below re-read each listed column after the cursor constructor;
                    // task_date and group_id are left as the constructor set them.
                    AlarmLocation a = new AlarmLocation(cu);
                    a.setId(cu.getInt(cu.getColumnIndex("pk_uid")));
                    a.setName(cu.getString(cu.getColumnIndex("name")));
                    a.setLatitude(cu.getDouble(cu.getColumnIndex("lat")));
                    a.setLongitude(cu.getDouble(cu.getColumnIndex("lon")));
                    a.setAddress(cu.getString(cu.getColumnIndex("address")));
                    a.setFavorite(cu.getString(cu.getColumnIndex("favorite")));
                    a.setEnabled(cu.getString(cu.getColumnIndex("enabled")));
                    a.setAlarmDistance(cu.getDouble(cu.getColumnIndex("alarmdist")));
                    a.setPlaySound(cu.getString(cu.getColumnIndex("playsound")));
                    arlist.add(a);
                    cu.moveToNext();
                }
            }
            cu.close();
        }
        return arlist;
    }

    /**
     * Unlike findGroup, returns an empty TaskSchedule rather than null when no schedule has this
     * id. Callers must check the uid to tell an unknown id from a real schedule.
     */
    public TaskSchedule loadGroup(int id) {
        String TABLE = "busbell_group";
        String[] COLS = groupColumns;
        TaskSchedule mit = new TaskSchedule();
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        Cursor cu = database.query(true, TABLE
                , COLS, "pk_uid = '" + id + "'", null, null, null, null,
                null);
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            mit.setUid(cu.getInt(cu.getColumnIndex("pk_uid")));
            mit.setName(cu.getString(cu.getColumnIndex("name")));
            mit.setMonday(cu.getString(cu.getColumnIndex("mon")));
            mit.setTuesday(cu.getString(cu.getColumnIndex("tue")));
            mit.setWednesday(cu.getString(cu.getColumnIndex("wed")));
            mit.setThursday(cu.getString(cu.getColumnIndex("thu")));
            mit.setFriday(cu.getString(cu.getColumnIndex("fri")));
            mit.setSaturday(cu.getString(cu.getColumnIndex("sat")));
            mit.setSunday(cu.getString(cu.getColumnIndex("sun")));
            mit.setTimeString(cu.getString(cu.getColumnIndex("time_string")));
        }
        cu.close();
        return mit;
    }

    /**
     * Each filter expands to, e.g., enabled = 'F' and favorite = 'F' and group_id == ''. Together
     * the two deletes remove every non-favorite busbell whose group_id is the empty string,
     * enabled or not. Rows whose group_id is NULL do not match == '' in SQL, so they survive.
     */
    public void purgeBusbells() {
        /* purge non-enabled buzzes first */
        String strFilter = String.format("%s = %s and %s = %s and %s", "enabled", "'F'", "favorite", "'F'", "group_id == '' ");
        database.delete("busbell", strFilter, null);
        /* non-favorites and enabled buzzes */
        strFilter = String.format("%s = %s and %s = %s and %s", "enabled", "'T'", "favorite", "'F'", "group_id == '' ");
        database.delete("busbell", strFilter, null);
        /* disable all remaining buzzes */
        ContentValues values = new ContentValues();
        values.put("enabled", "F");
        // With a null where clause the update disables every remaining row, favorites and grouped
        // busbells included.
        database.update("busbell", values, null, null);
    }

    /**
     * Overwrites all stored fields except group_id on the row with mit's id, which is placed in
     * the filter unquoted. Returns true only when exactly one row changed.
     */
    public boolean updateBusbell(AlarmLocation mit) {
        ContentValues cv = new ContentValues();
        String strFilter = String.format("%s = %s", "pk_uid"
                , "" + mit.getId());
        cv.put("name", mit.getName());
        cv.put("lon", mit.getLongitude());
        cv.put("lat", mit.getLatitude());
        cv.put("address", mit.getAddress());
        cv.put("task_date", mit.getTaskDate());
        cv.put("favorite", mit.getFavorite());
        cv.put("enabled", mit.getEnabled());
        cv.put("alarmdist", mit.getAlarmDistance());
        cv.put("playsound", mit.getPlaySound());
        int affected = database.update("busbell", cv, strFilter, null);
        Log.e("db", "update " + (affected == 1 ? "success" : "failed"));
        return affected == 1;
    }

    /**
     * Loads every busbell with enabled = 'T' in pk_uid order. Returns an empty list when none
     * match.
     */
    public ArrayList getEnabledBusbells() {
        String TABLE = "busbell";
        String[] COLS = busbellColumns;
        ArrayList arlist = new ArrayList();
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        Cursor cu = database.query(true, TABLE
                , COLS, "enabled = 'T'", null, null, null, "pk_uid",
                null);
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            for (int item = 0; !cu.isAfterLast(); item++) {
                AlarmLocation mit = new AlarmLocation(cu);
                mit.setId(cu.getInt(cu.getColumnIndex("pk_uid")));
                mit.setName(cu.getString(cu.getColumnIndex("name")));
                mit.setLatitude(cu.getDouble(cu.getColumnIndex("lat")));
                mit.setLongitude(cu.getDouble(cu.getColumnIndex("lon")));
                mit.setAddress(cu.getString(cu.getColumnIndex("address")));
                mit.setFavorite(cu.getString(cu.getColumnIndex("favorite")));
                mit.setEnabled(cu.getString(cu.getColumnIndex("enabled")));
                mit.setAlarmDistance(cu.getDouble(cu.getColumnIndex("alarmdist")));
                mit.setPlaySound(cu.getString(cu.getColumnIndex("playsound")));
                arlist.add(mit);
                cu.moveToNext();
            }
        }
        cu.close();
        return arlist;
    }

    /**
     * The parameter is matched against groupname, so this removes every mapping row of that
     * schedule. Busbell group_id values are not touched.
     */
    public void deleteGroupMappings(int name) {
        String GROUP_TABLE = "busbell_group_mapping";
        database.delete(GROUP_TABLE, "groupname = '" + name + "'", null);
    }

    /**
     * Loads every schedule row in pk_uid order. The setters re-read each column after the cursor
     * constructor has run.
     */
    public ArrayList getAllGroups() {
        String GROUP_TABLE = "busbell_group";
        String[] GROUP_COLS = groupColumns;
        ArrayList arlist = new ArrayList();
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }

        Cursor cu = database.query(true, GROUP_TABLE
                , GROUP_COLS, null, null, null, null, "pk_uid",
                null);
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            for (int item = 0; !cu.isAfterLast(); item++) {
                TaskSchedule mit = new TaskSchedule(cu);
                mit.setUid(cu.getInt(cu.getColumnIndex("pk_uid")));
                mit.setName(cu.getString(cu.getColumnIndex("name")));
                mit.setMonday(cu.getString(cu.getColumnIndex("mon")));
                mit.setTuesday(cu.getString(cu.getColumnIndex("tue")));
                mit.setWednesday(cu.getString(cu.getColumnIndex("wed")));
                mit.setThursday(cu.getString(cu.getColumnIndex("thu")));
                mit.setFriday(cu.getString(cu.getColumnIndex("fri")));
                mit.setSaturday(cu.getString(cu.getColumnIndex("sat")));
                mit.setSunday(cu.getString(cu.getColumnIndex("sun")));
                mit.setTimeString(cu.getString(cu.getColumnIndex("time_string")));
                arlist.add(mit);
                cu.moveToNext();
            }
        }

        cu.close();
        return arlist;
    }

    /**
     * Removes only the schedule row; its mapping rows and busbells' group_id values stay until
     * deleted separately, e.g. with deleteGroupMappings.
     */
    public void deleteGroup(int id) {
        String TABLE = "busbell_group";
        database.delete(TABLE, "pk_uid = " + id, null);
    }


    /**
     * The first two deletes remove every disabled busbell whose group_id is the empty string,
     * whether favorite or not. Enabled and grouped rows are kept.
     */
    public void clearFavorites() {
        String strFilter = String.format("%s = %s and %s = %s and %s", "enabled", "'F'", "favorite", "'F'", "group_id == '' ");
        database.delete("busbell", strFilter, null);
        /* delete disabled favorite buzzes outside a group */
        strFilter = String.format("%s = %s and %s = %s and %s", "enabled", "'F'", "favorite", "'T'", "group_id == '' ");
        database.delete("busbell", strFilter, null);
        /* reset all favorite buzzes */
        ContentValues values = new ContentValues();
        values.put("favorite", "F");
        // With a null where clause, favorite is reset to "F" on every remaining row.
        database.update("busbell", values, null, null);
    }


    /**
     * Returns every busbell with favorite = 'T' in pk_uid order. The trailing space in the filter
     * does not change which rows match, so the result equals listFavoriteBusbells.
     */
    public ArrayList getFavoriteBusbells() {
        String Table = "busbell";
        String[] COLS = busbellColumns;
        ArrayList fdList = new ArrayList();
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        Cursor cu = database.query(true, Table
                , COLS, "favorite = 'T' ", null, null, null, "pk_uid",
                null);
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            for (int item = 0; !cu.isAfterLast(); item++) {
                AlarmLocation mit = new AlarmLocation(cu);
                mit.setId(cu.getInt(cu.getColumnIndex("pk_uid")));
                mit.setName(cu.getString(cu.getColumnIndex("name")));
                mit.setLatitude(cu.getDouble(cu.getColumnIndex("lat")));
                mit.setLongitude(cu.getDouble(cu.getColumnIndex("lon")));
                mit.setAddress(cu.getString(cu.getColumnIndex("address")));
                mit.setFavorite(cu.getString(cu.getColumnIndex("favorite")));
                mit.setEnabled(cu.getString(cu.getColumnIndex("enabled")));
                mit.setAlarmDistance(cu.getDouble(cu.getColumnIndex("alarmdist")));
                mit.setPlaySound(cu.getString(cu.getColumnIndex("playsound")));
                fdList.add(mit);
                cu.moveToNext();
            }
        }
        cu.close();
        return fdList;
    }

    /**
     * Same query and row mapping as getFavoriteBusbells, returning favorites in pk_uid order.
     */
    public ArrayList listFavoriteBusbells() {
        String Table = "busbell";
        String[] COLS = busbellColumns;
        ArrayList fdList = new ArrayList();
        if (database == null) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        Cursor cu = database.query(true, Table
                , COLS, "favorite = 'T'", null, null, null, "pk_uid",
                null);
        int count = cu.getCount();
        if (count > 0) {
            cu.moveToFirst();
            for (int item = 0; !cu.isAfterLast(); item++) {
                /* create new mit */
                AlarmLocation mit = new AlarmLocation(cu);
                mit.setId(cu.getInt(cu.getColumnIndex("pk_uid")));
                mit.setName(cu.getString(cu.getColumnIndex("name")));
                mit.setLatitude(cu.getDouble(cu.getColumnIndex("lat")));
                mit.setLongitude(cu.getDouble(cu.getColumnIndex("lon")));
                mit.setAddress(cu.getString(cu.getColumnIndex("address")));
                mit.setFavorite(cu.getString(cu.getColumnIndex("favorite")));
                mit.setEnabled(cu.getString(cu.getColumnIndex("enabled")));
                mit.setAlarmDistance(cu.getDouble(cu.getColumnIndex("alarmdist")));
                mit.setPlaySound(cu.getString(cu.getColumnIndex("playsound")));
                fdList.add(mit);
                cu.moveToNext();
            }
        }
        cu.close();
        return fdList;
    }

}
