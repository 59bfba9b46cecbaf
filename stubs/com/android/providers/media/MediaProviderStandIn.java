/*
 * Stand-in for Android's media provider (authority "media"), which a phone has and Robolectric
 * has not. It keeps the audio rows of MediaStore.Audio.Media in SQLite and answers query, insert,
 * update and delete for content://media/<volume>/audio/media[/<id>]. Like the real provider's scan
 * of a file, a row inserted without duration, album or genre gets those of the last row seen for
 * the same file. Album art is never found. Tests and the start register it with
 * Robolectric.setupContentProvider(MediaProviderStandIn.class, "media").
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MediaProviderStandIn extends ContentProvider {
    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] SCANNED = {MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.GENRE};

    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The SQLiteOpenHelper is given no file name, so the database lives only in memory: each
        // new instance of this provider starts with no rows. The real media provider keeps its
        // rows on disk between runs.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                String columns = "_data TEXT, title TEXT, artist TEXT, album TEXT, genre TEXT, duration INTEGER, date_added INTEGER, "
                        + "mime_type TEXT, is_music INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER";
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
                db.execSQL("CREATE TABLE scanned (_data TEXT PRIMARY KEY, duration INTEGER, album TEXT, genre TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match == AUDIO)
            return selection;
        if (match != AUDIO_ID)
            throw new IllegalArgumentException("Unknown URI " + uri);
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /** The row id of a .../audio/media/<id> URI goes first, as the value of where()'s "_id=?". */
    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != AUDIO_ID)
            return selectionArgs;
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0)
            System.arraycopy(selectionArgs, 0, args, 1, count);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No notification URI is set on the returned cursor, and insert, update and delete never
        // call notifyChange. The real media provider does both, so content observers and loaders
        // are not told of changes here.
        return helper.getReadableDatabase().query("audio", projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO)
            throw new IllegalArgumentException("Unknown URI " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.Audio.Media.DATA);
        if (!row.containsKey(MediaStore.Audio.Media.DATE_ADDED))
            row.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (row.containsKey(MediaStore.Audio.Media.DURATION)) {
            ContentValues scan = new ContentValues();
            scan.put(MediaStore.Audio.Media.DATA, path);
            for (String column : SCANNED)
                scan.put(column, row.getAsString(column));
            db.insertWithOnConflict("scanned", null, scan, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            Cursor scan = db.query("scanned", SCANNED, "_data=?", new String[]{path}, null, null, null);
            if (scan.moveToFirst())
                for (int i = 0; i < SCANNED.length; i++)
                    if (row.get(SCANNED[i]) == null)
                        row.put(SCANNED[i], scan.getString(i));
            scan.close();
        }
        long id = db.insert("audio", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("audio", values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("audio", where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == AUDIO_ID ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
    }

    /** No album art is stored, so every album art request finds nothing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No album art for " + uri);
    }

    /**
     * Adds the songs of a list file, one a line: path|title|artist|seconds, optionally followed by
     * |album|genre. Returns how many rows were added.
     */
    public static int addSongList(android.content.ContentResolver resolver, String listFile) throws IOException {
        int added = 0;
        BufferedReader reader = new BufferedReader(new FileReader(listFile));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] field = line.split("\\|");
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, field[0].trim());
                values.put(MediaStore.Audio.Media.TITLE, field[1].trim());
                values.put(MediaStore.Audio.Media.ARTIST, field[2].trim());
                values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(field[3].trim()) * 1000);
                values.put(MediaStore.Audio.Media.ALBUM, field.length > 4 ? field[4].trim() : null);
                values.put(MediaStore.Audio.Media.GENRE, field.length > 5 ? field[5].trim() : null);
                values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + added);
                values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                added++;
            }
        } finally {
            reader.close();
        }
        return added;
    }
}
