/*
 * Opens the app's SQLite file busbell2.db at a fixed absolute path with schema version 1. It can
 * also seed that file by copying a bundled asset of the same name. onCreate and onUpgrade do
 * nothing, so the tables come only from the copied file. ensureDatabase therefore has to run
 * before the first getWritableDatabase call: otherwise the helper creates an empty file, which
 * databaseExists then treats as existing.
 */
package lanvavia.busbell2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String databaseDir = "/data/data/lanvavia.busbell2/databases/";
    private static String databaseName = "busbell2.db";
    private static int databaseVersion = 1;

    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, databaseDir + databaseName, null, databaseVersion);
        this.context = context;
    }

    /**
     * Treats a successful read-only open as proof the file exists. Any SQLiteException counts as
     * absent or unreadable.
     */
    private boolean databaseExists() {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(databaseDir + databaseName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            // db does not exist.
        }
        if (db != null) {
            // db exists.
            db.close();
        }
        return db != null;
    }

    private void copyDatabaseFromAssets() throws IOException {
        InputStream inStream = context.getAssets().open(databaseName);
        OutputStream outStream = null;
        try {
            // If the output file cannot be opened, e.g. because the directory is missing, the
            // directories are created and the open is retried once. A second failure propagates to
            // the caller.
            outStream = new FileOutputStream(databaseDir + databaseName);
        } catch (Exception e) {
            File databaseDirectory = new File(databaseDir);
            databaseDirectory.mkdirs();
            outStream = new FileOutputStream(databaseDir + databaseName);
        }
        int size = 0;
        byte[] b = new byte[1024];
        // Copies in 1024-byte chunks until read signals end of stream.
        while ((size = inStream.read(b)) > 0) {
            outStream.write(b, 0, size);
        }
        outStream.flush();
        outStream.close();
        inStream.close();
    }

    public void ensureDatabase() throws IOException {
        if (!databaseExists()) {
            copyDatabaseFromAssets();
        }
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

}
