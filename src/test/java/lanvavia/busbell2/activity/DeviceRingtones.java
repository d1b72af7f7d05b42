/*
 * A content provider that stands in for the device's ringtone collection, registered under the
 * MediaStore authority so RingtoneManager's queries reach it. provide registers it and gives each
 * ringtone's uri a 3000 ms media entry for ShadowMediaPlayer, so previews can play and then end.
 * uriOf maps a zero-based title index to its one-based id under the internal audio uri, which
 * query uses to return either the whole collection or a single row.
 */
package lanvavia.busbell2.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import lanvavia.busbell2.c.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media store with a few ringtones, as a device provides them to RingtoneManager:
 * one row per ringtone (id, title, the collection's uri, title key), the title of one ringtone by its uri,
 * and each ringtone's sound for the media player.
 */
public class DeviceRingtones extends ContentProvider {
	static final String[] TITLES = { "Bells", "Chime", "Whistle" };

	/** Registers the provider under the media authority. */
	static void provide() {
		// Creating the provider with this authority is what routes MediaStore queries to it.
		Robolectric.buildContentProvider(DeviceRingtones.class).create(MediaStore.AUTHORITY);
		for (int i = 0; i < TITLES.length; i++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uriOf(i)),
					new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** Waits for LoadRingtonesRunnable's thread, whose last step on a first run stores pref_sound. */
	static void awaitLoaded() throws InterruptedException {
		// Polls up to 1000 times, 10 ms apart (about 10 seconds). On timeout it returns quietly
		// instead of failing.
		for (int i = 0; i < 1000 && AppUtils.getStringPref("pref_sound", "").isEmpty(); i++)
			Thread.sleep(10);
	}

	static Uri uriOf(int index) {
		// Index 0 gives ".../1", matching the one-based _id that query reports.
		return Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, String.valueOf(index + 1));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		// Any other uri gets an empty cursor with the requested columns.
		if (!uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString()))
			return cursor;
		String last = uri.getLastPathSegment();
		for (int i = 0; i < TITLES.length; i++) {
			// A numeric last segment selects that one id (e.g. ".../2" gives only "Chime"); the
			// collection uri returns all three rows.
			if (last.matches("\\d+") && Integer.parseInt(last) != i + 1)
				continue;
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				// In the four-column projection, column 2 holds the collection uri. In every
				// projection, "_id" gets the id and every other column gets the title.
				if (c == 2 && projection.length == 4)
					row[c] = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString();
				else if (projection[c].equals("_id"))
					row[c] = i + 1;
				else
					row[c] = TITLES[i];
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "audio/ogg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
