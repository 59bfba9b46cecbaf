/*
 * Keeps favourite songs in SQLite as copies of their SongDetail fields plus a type. songValues and
 * readSongs are the column mapping shared with the playlist helper, so SONG_COLUMNS, songValues
 * and readSongs must keep one column order. getInstance hands out one helper, built on the
 * application context. Inserting checks for the path first, removal deletes by path, and counting
 * and listing filter on type.
 */
package com.in.musicringtone.player.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.in.musicringtone.player.models.SongDetail;

import java.util.ArrayList;

/**
 * The app's one database. This helper owns the favourites table; PlaylistFolderPlayTableHelper
 * works on the playlist tables of the same database.
 */
public class FavoritePlayTableHelper extends SQLiteOpenHelper {
    /**
     * Package-private so PlaylistFolderPlayTableHelper opens the same file at the same version.
     */
    static final String DATABASE_NAME = "MusicPlayer.db";
    static final int DATABASE_VERSION = 1;
    /**
     * readSongs reads these columns by index 0 to 6, so the order here fixes what each index
     * means.
     */
    static final String SONG_COLUMNS = "song_id INTEGER, title TEXT, artist TEXT, album TEXT, genre TEXT, path TEXT, duration TEXT";
    private static final String TABLE = "favorite";
    private static FavoritePlayTableHelper mInstance;

    private FavoritePlayTableHelper(Context context) {
        // The application context keeps the long-lived singleton from holding on to an activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads making the first call still get the same instance.
     */
    public static synchronized FavoritePlayTableHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new FavoritePlayTableHelper(context);
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /** Both helpers create every table, so whichever opens the database first makes it whole. */
    static void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run from either helper and from onUpgrade without failing on
        // tables that already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + SONG_COLUMNS + ", type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS playlist_song (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                + SONG_COLUMNS + ", position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables; existing tables keep their rows and columns.
        createTables(db);
    }

    static ContentValues songValues(SongDetail song) {
        ContentValues values = new ContentValues();
        values.put("song_id", song.getId());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("album", song.getAlbum());
        values.put("genre", song.getGenre());
        values.put("path", song.getPath());
        values.put("duration", song.getDuration());
        return values;
    }

    /** Reads songs from a cursor whose columns start with song_id, title, artist, album, genre, path, duration. */
    static ArrayList<SongDetail> readSongs(Cursor cursor) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        // Reads every row to the end and then closes the cursor, so callers must not use it
        // afterwards.
        while (cursor.moveToNext()) {
            songs.add(new SongDetail(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return songs;
    }

    /** type is "mp3" or "ringtone". A song is stored once per type. */
    public void insertFavorite(SongDetail song, String type) {
        // The check matches the path under any type, so a path already stored under either type is
        // not inserted again.
        if (isFavorite(song))
            return;
        ContentValues values = songValues(song);
        values.put("type", type);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavorite(SongDetail song) {
        // Deletes every row with this path, whatever its type.
        getWritableDatabase().delete(TABLE, "path=?", new String[]{song.getPath()});
    }

    public boolean isFavorite(SongDetail song) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id"}, "path=?", new String[]{song.getPath()}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** How many favourites of type "mp3" or "ringtone" are stored. */
    public int checkExistIsFavorite(String type) {
        // COUNT(*) always returns one row, so moveToFirst succeeds and the result is 0 when
        // nothing matches.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE type=?", new String[]{type});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** Favourites of type "mp3" or "ringtone", or of every type for "all", oldest first. */
    public ArrayList<SongDetail> getFavorites(String type) {
        String[] columns = {"song_id", "title", "artist", "album", "genre", "path", "duration"};
        boolean all = "all".equals(type);
        // "all" passes no selection and so returns every type; ordering by the autoincrement _id
        // gives the order of insertion.
        return readSongs(getReadableDatabase().query(TABLE, columns, all ? null : "type=?", all ? null : new String[]{type}, null, null, "_id"));
    }
}
