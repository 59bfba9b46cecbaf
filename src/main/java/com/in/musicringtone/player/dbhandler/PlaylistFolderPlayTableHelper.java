/*
 * Stores playlists and their songs in SQLite, in the same database file as
 * FavoritePlayTableHelper, through one shared helper instance. A playlist is a row of the playlist
 * table, and each song in it is a playlist_song row with the song's columns, its playlist_id and a
 * position. addSong appends one past the highest position, swapSongs trades positions, and
 * getPlayListSongs sorts by position, so position alone fixes the order the lists show.
 */
package com.in.musicringtone.player.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;

import java.util.ArrayList;

/**
 * The playlists and their songs, in the app's database. Each playlist song keeps a position, its
 * place in the playlist.
 */
public class PlaylistFolderPlayTableHelper extends SQLiteOpenHelper {
    private static PlaylistFolderPlayTableHelper mInstance;

    private PlaylistFolderPlayTableHelper(Context context) {
        // Only the application context is kept, and the name and version come from
        // FavoritePlayTableHelper, so both helpers open the same database file.
        super(context.getApplicationContext(), FavoritePlayTableHelper.DATABASE_NAME, null, FavoritePlayTableHelper.DATABASE_VERSION);
    }

    public static synchronized PlaylistFolderPlayTableHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new PlaylistFolderPlayTableHelper(context);
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FavoritePlayTableHelper.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade runs the same table setup as a first open and moves no data itself.
        FavoritePlayTableHelper.createTables(db);
    }

    /** Every playlist with its song count, in the order they were made. */
    public ArrayList<PlayListDetail> getPlayList() {
        ArrayList<PlayListDetail> playLists = new ArrayList<>();
        // The LEFT JOIN keeps playlists that have no songs, and COUNT(s._id) skips the NULLs of
        // the missing side, so an empty playlist reports 0 rather than 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT p._id, p.title, COUNT(s._id) FROM playlist p "
                + "LEFT JOIN playlist_song s ON s.playlist_id = p._id GROUP BY p._id ORDER BY p._id", null);
        while (cursor.moveToNext())
            playLists.add(new PlayListDetail(cursor.getString(1), cursor.getLong(0), cursor.getInt(2)));
        cursor.close();
        return playLists;
    }

    public long insertPlayList(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // Returns the new row's _id, which callers use as the playlist id; SQLiteDatabase.insert
        // gives -1 when the row could not be added.
        return getWritableDatabase().insert("playlist", null, values);
    }

    /** Adds the song at the end of the playlist, unless the playlist holds it already. */
    public void addSong(long playlistId, SongDetail song) {
        SQLiteDatabase db = getWritableDatabase();
        // One query answers both questions: SUM(path=?) counts rows with this path, and
        // MAX(position) gives the last place. On an empty playlist both are NULL, so COALESCE
        // gives 0 and -1 and the first song lands at 0; with positions 0, 1, 2 the next song gets
        // 3.
        Cursor cursor = db.rawQuery("SELECT COALESCE(SUM(path=?), 0), COALESCE(MAX(position), -1) FROM playlist_song WHERE playlist_id=?",
                new String[]{song.getPath(), String.valueOf(playlistId)});
        // An aggregate query with no GROUP BY returns exactly one row even when nothing matches,
        // so moveToFirst always lands on it.
        cursor.moveToFirst();
        boolean present = cursor.getInt(0) > 0;
        int position = cursor.getInt(1) + 1;
        cursor.close();
        if (present)
            return;
        ContentValues values = FavoritePlayTableHelper.songValues(song);
        values.put("playlist_id", playlistId);
        values.put("position", position);
        db.insert("playlist_song", null, values);
    }

    public void removeSong(long playlistId, int songId) {
        // Deletes by song_id, not by path, and leaves the other rows' positions as they are, so
        // gaps can appear; ordering by position still works with gaps.
        getWritableDatabase().delete("playlist_song", "playlist_id=? AND song_id=?", new String[]{String.valueOf(playlistId), String.valueOf(songId)});
    }

    /** Songs that are deleted from the device leave every playlist. */
    public void removeSongEverywhere(String path) {
        getWritableDatabase().delete("playlist_song", "path=?", new String[]{path});
    }

    /** In every playlist that holds both songs, the two trade places. */
    public void swapSongs(int fromSongId, int toSongId) {
        SQLiteDatabase db = getWritableDatabase();
        // The self-join returns one row per playlist that holds both songs, with each side's row
        // _id and position.
        Cursor cursor = db.rawQuery("SELECT a._id, a.position, b._id, b.position FROM playlist_song a JOIN playlist_song b "
                + "ON a.playlist_id = b.playlist_id WHERE a.song_id=? AND b.song_id=?", new String[]{String.valueOf(fromSongId), String.valueOf(toSongId)});
        while (cursor.moveToNext()) {
            // Both new positions come from the cursor and were read before either update, so the
            // second write still uses the first song's old place: positions 2 and 5 become 5 and
            // 2.
            setPosition(db, cursor.getLong(0), cursor.getInt(3));
            setPosition(db, cursor.getLong(2), cursor.getInt(1));
        }
        cursor.close();
    }

    private void setPosition(SQLiteDatabase db, long rowId, int position) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        db.update("playlist_song", values, "_id=?", new String[]{String.valueOf(rowId)});
    }

    public ArrayList<SongDetail> getPlayListSongs(long playlistId) {
        String[] columns = {"song_id", "title", "artist", "album", "genre", "path", "duration"};
        return FavoritePlayTableHelper.readSongs(getReadableDatabase().query("playlist_song", columns, "playlist_id=?",
                new String[]{String.valueOf(playlistId)}, null, null, "position"));
    }
}
