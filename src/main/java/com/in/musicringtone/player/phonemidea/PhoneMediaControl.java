/*
 * A process-wide singleton that turns a SonLoadFor request into a list of SongDetail, either from
 * the favourites and playlist helpers or from a media-store query. The three load methods differ
 * only in which static listener slot they read and which callback they call. Each reads its slot
 * first, then runs getSongs synchronously on whatever thread called it, so a media-store query
 * blocks that thread. Because the slots are static and shared, the screen that set a slot last
 * receives every later load through it.
 */
package com.in.musicringtone.player.phonemidea;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.in.musicringtone.player.dbhandler.FavoritePlayTableHelper;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.models.SongDetail;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads songs from the media store, the favourites table or a playlist. Each load calls the
 * listener that was set when the load was asked for, once, on the main thread, after the call has
 * returned.
 */
public class PhoneMediaControl {
    private static final String TAG = "PhoneMediaControl";
    /**
     * Created lazily by getInstance and never replaced once set.
     */
    private static PhoneMediaControl mInstance;
    /**
     * One static slot per load method; setting a slot replaces the previous listener, and setting
     * null makes later loads of that kind deliver nothing.
     */
    private static PhoneMediaControlINterface phonemediacontrolinterface;
    private static PhoneMediaControlINterfaceMP3 phonemediacontrolinterfaceMP3;
    private static PhoneMediaControlINterfaceRingtone phonemediacontrolinterfaceRingtone;
    /**
     * Bound to the main looper, so results reach listeners on the UI thread even when a load is
     * started from a worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum SonLoadFor {
        All, AllMusic, AllRingtons, Favorite, SearchFolders, SearchSongs, SongByPlayList, SongSByFolder
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public interface PhoneMediaControlINterfaceMP3 {
        void loadSongsCompleteMP3(ArrayList<SongDetail> songsList);
    }

    public interface PhoneMediaControlINterfaceRingtone {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public static PhoneMediaControl getInstance() {
        if (mInstance == null)
            mInstance = new PhoneMediaControl();
        return mInstance;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface listener) {
        phonemediacontrolinterface = listener;
    }

    public static void setPhonemediacontrolinterfaceMP3(PhoneMediaControlINterfaceMP3 listener) {
        phonemediacontrolinterfaceMP3 = listener;
    }

    public static void setPhonemediacontrolinterfaceRingtone(PhoneMediaControlINterfaceRingtone listener) {
        phonemediacontrolinterfaceRingtone = listener;
    }

    public void loadMusicList(Context context, long id, SonLoadFor loadFor, String arg) {
        // Read before the query, so the result goes to the listener set when the call began, even
        // if another screen sets a new one while getSongs runs.
        final PhoneMediaControlINterface listener = phonemediacontrolinterface;
        final ArrayList<SongDetail> songs = getSongs(context, loadFor, arg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener drops the result without error.
                if (listener != null)
                    listener.loadSongsComplete(songs);
            }
        });
    }

    public void loadMusicListMP3(Context context, long id, SonLoadFor loadFor, String arg) {
        final PhoneMediaControlINterfaceMP3 listener = phonemediacontrolinterfaceMP3;
        final ArrayList<SongDetail> songs = getSongs(context, loadFor, arg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.loadSongsCompleteMP3(songs);
            }
        });
    }

    public void loadMusicListRingtone(Context context, long id, SonLoadFor loadFor, String arg) {
        final PhoneMediaControlINterfaceRingtone listener = phonemediacontrolinterfaceRingtone;
        final ArrayList<SongDetail> songs = getSongs(context, loadFor, arg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.loadSongsComplete(songs);
            }
        });
    }

    /**
     * arg: the duration line in ms (AllMusic longer, AllRingtons shorter), a folder path
     * (SongSByFolder: the files directly in it), a keyword (SearchFolders matches the folder name, SearchSongs the title; ""
     * matches all), "mp3"/"ringtone"/"all" (Favorite) or a playlist id (SongByPlayList).
     */
    private ArrayList<SongDetail> getSongs(Context context, SonLoadFor loadFor, String arg) {
        // Favorite, SongByPlayList, AllMusic, AllRingtons and SongSByFolder return from the
        // switch; All, SearchFolders and SearchSongs fall through to the full query below.
        switch (loadFor) {
            case Favorite:
                return FavoritePlayTableHelper.getInstance(context).getFavorites(arg);
            case SongByPlayList:
                // arg must be a decimal id such as "42"; anything else makes Long.parseLong throw,
                // and nothing in this method catches it.
                return PlaylistFolderPlayTableHelper.getInstance(context).getPlayListSongs(Long.parseLong(arg));
            case AllMusic:
                // The duration column is in milliseconds, so arg "30000" keeps songs longer than
                // 30 s; a song of exactly 30000 ms is in neither AllMusic nor AllRingtons, since
                // both comparisons are strict.
                return query(context, MediaStore.Audio.Media.DURATION + ">?", new String[]{arg}, MediaStore.Audio.Media.TITLE);
            case AllRingtons:
                return query(context, MediaStore.Audio.Media.DURATION + "<?", new String[]{arg}, MediaStore.Audio.Media.TITLE);
            case SongSByFolder:
                // The files directly in the folder: a subfolder's songs are its own folder's.
                return query(context, MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?",
                        new String[]{arg + File.separator + "%", arg + File.separator + "%" + File.separator + "%"}, MediaStore.Audio.Media.TITLE);
        }
        // Newest first by date added; returned whole for All and used as the pool that the two
        // searches filter.
        ArrayList<SongDetail> all = query(context, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        if (loadFor != SonLoadFor.SearchFolders && loadFor != SonLoadFor.SearchSongs)
            return all;
        // Both sides are lower-cased, so "rock" finds "Rock Anthem"; a null arg becomes "", which
        // every text contains, so all songs are kept.
        String keyword = arg == null ? "" : arg.toLowerCase();
        ArrayList<SongDetail> found = new ArrayList<>();
        for (SongDetail song : all) {
            // SearchFolders looks only at the immediate parent directory's name, e.g. "Live" for
            // "/sdcard/Music/Live/b.mp3", not at the whole path.
            String text = loadFor == SonLoadFor.SearchFolders ? new File(song.getPath()).getParentFile().getName() : song.getTitle();
            if (text.toLowerCase().contains(keyword))
                found.add(song);
        }
        return found;
    }

    private ArrayList<SongDetail> query(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        // The column order here fixes the indexes 0 to 6 read in the loop below.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.GENRE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            // A null cursor ends the loop at once and the result is an empty list.
            while (cursor != null && cursor.moveToNext()) {
                // Milliseconds are cut to whole seconds by integer division, e.g. 185999 becomes
                // "185".
                songs.add(new SongDetail(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), String.valueOf(cursor.getLong(6) / 1000)));
            }
        } catch (Exception e) {
            // Any failure is logged and the songs read so far are returned, so callers get a
            // partial or empty list rather than an exception.
            Log.e(TAG, "query failed", e);
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            if (cursor != null)
                cursor.close();
        }
        return songs;
    }
}
