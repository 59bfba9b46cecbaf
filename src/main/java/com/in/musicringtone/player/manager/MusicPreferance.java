/*
 * Holds the player's shared in-memory state as static fields, and reads and writes the stored
 * settings in one private SharedPreferences file. Lists such as playlist, shuffledPlaylist and
 * allMusic are shared with MediaController, which reads them and replaces or refills them. Each
 * getter and setter maps one setting to a fixed key, with a default used when nothing is stored
 * yet.
 */
package com.in.musicringtone.player.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.SongDetail;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared player state and the stored settings. Everything is kept in the "VALUES" preferences,
 * the same file the screens use for THEME and the tab switches.
 */
public class MusicPreferance {
    /**
     * Opened with MODE_PRIVATE, and every getter and setter reaches it through prefs().
     */
    private static final String PREFS = "VALUES";

    /** Allowed extensions, lower-case without the dot, as SongDetail.getExtension() gives them. */
    public static ArrayList<String> fileextensionlist = new ArrayList<>(Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "amr", "flac", "mid", "wma", "3gp"));
    /** Seconds: a song is longer, a ringtone shorter. */
    public static int duration = 30;
    public static int sizeLimit = 0;

    /**
     * MediaController.setPlaylist swaps in a new list object, so a reference taken earlier stops
     * being the queue.
     */
    public static ArrayList<SongDetail> playlist = new ArrayList<>();
    /**
     * MediaController.shuffleList refills this same object in place.
     */
    public static ArrayList<SongDetail> shuffledPlaylist = new ArrayList<>();
    public static ArrayList<SongDetail> allMusic = new ArrayList<>();
    public static ArrayList<SongDetail> allRingtone = new ArrayList<>();
    public static ArrayList<SongDetail> allFavourite = new ArrayList<>();
    public static ArrayList<FolderDetail> Mp3folderlist = new ArrayList<>();
    public static ArrayList<FolderDetail> ringtonefolderlist = new ArrayList<>();
    /**
     * Set by MediaController.playAudio after a successful start; it is null until then, and the
     * player's getters read null as nothing playing.
     */
    public static SongDetail playingSongDetail;
    public static FolderDetail playingFolderDetail;
    public static String ActiveFragment = "";
    public static String FevoriteFragment = "";
    public static boolean isMusicRefresh = false;
    public static boolean isRingtoneRefresh = false;
    /**
     * Read by MediaController.applyEqualizer to switch the equalizer on or off.
     */
    public static boolean isCustumEQPlay = false;
    /** Band levels in millibels of the chosen preset, applied when a song starts. */
    public static ArrayList<Float> playingEqualizerValue = new ArrayList<>();
    public static RecyclerView.Adapter adapterDrawer;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Key 1 is the Pro flag: 1 means the Pro version was bought. */
    public static int getIntPreferences(Context context, int key) {
        // The key is the number after a fixed prefix, so key 1 reads INT_PREFERENCE_1; a key never
        // stored reads 0.
        return prefs(context).getInt("INT_PREFERENCE_" + key, 0);
    }

    /** Tab ids 0..6 in display order. */
    public static int[] getTabOrder(Context context) {
        // Stored as comma-separated ids; a stored value that is not all integers makes parseInt
        // throw NumberFormatException.
        String[] ids = prefs(context).getString("TAB_ORDER", "0,1,2,3,4,5,6").split(",");
        int[] order = new int[ids.length];
        for (int i = 0; i < ids.length; i++)
            order[i] = Integer.parseInt(ids[i]);
        return order;
    }

    public static void saveTabOrder(Context context, int[] order) {
        StringBuilder value = new StringBuilder();
        // A comma goes before every id but the first: {2, 0, 1} becomes 2,0,1, the form
        // getTabOrder splits.
        for (int i = 0; i < order.length; i++)
            value.append(i == 0 ? "" : ",").append(order[i]);
        // apply writes in the background, so the call returns before the value reaches disk.
        prefs(context).edit().putString("TAB_ORDER", value.toString()).apply();
    }

    public static int getLastViewFragment(Context context) {
        return prefs(context).getInt("LAST_VIEW_FRAGMENT", 0);
    }

    public static void saveLastViewFragment(Context context, int position) {
        prefs(context).edit().putInt("LAST_VIEW_FRAGMENT", position).apply();
    }

    /** 0 A-Z, 1 Z-A, 3 the loader's order (newest first). */
    public static int getShortingOrder(Context context) {
        return prefs(context).getInt("SHORTING_ORDER", 0);
    }

    public static void saveShortingOrder(Context context, int order) {
        prefs(context).edit().putInt("SHORTING_ORDER", order).apply();
    }

    /** 0 off, 1 shuffle the playing list, 2 shuffle all songs. */
    public static int getShuffelState(Context context) {
        // Read by MediaController.queue on every step to choose between the shuffled list and the
        // plain one.
        return prefs(context).getInt("SHUFFLE_STATE", 0);
    }

    public static void setShuffelState(Context context, int state) {
        prefs(context).edit().putInt("SHUFFLE_STATE", state).apply();
    }

    public static int getRingtoneDuration(Context context) {
        // Defaults to 30, the same as the duration field.
        return prefs(context).getInt("RINGTONE_DURATION", 30);
    }

    public static int getSongSizeLimit(Context context) {
        return prefs(context).getInt("SONG_SIZE_LIMIT", 0);
    }

    /** Marks a pause that was made for the user (a call, the sleep timer) rather than by the user. */
    public static void setisCallControl(Context context, boolean value) {
        prefs(context).edit().putBoolean("CALL_CONTROL", value).apply();
    }

    public static void saveTimerPosition(Context context, int position) {
        prefs(context).edit().putInt("TIMER_POSITION", position).apply();
    }

    public static int getTimerPosition(Context context) {
        return prefs(context).getInt("TIMER_POSITION", 0);
    }

    /** true = the app's own (custom) equalizer, false = the device's. */
    public static boolean getEQType(Context context) {
        return prefs(context).getBoolean("EQ_TYPE", false);
    }

    public static void setEQType(Context context, boolean custom) {
        prefs(context).edit().putBoolean("EQ_TYPE", custom).apply();
    }

    public static int getEqualizerSelectedPositiom(Context context) {
        return prefs(context).getInt("EQ_PRESET", 0);
    }

    public static void setEqualizerSelectedPositiom(Context context, int position) {
        prefs(context).edit().putInt("EQ_PRESET", position).apply();
    }

    /** A band level of a custom preset, in millibels; 0 until the user moves its slider. */
    public static int getEqualizerValue(Context context, String preset, int band) {
        // The key is EQ_, the preset name, an underscore and the band number; a new preset reads 0
        // for every band.
        return prefs(context).getInt("EQ_" + preset + "_" + band, 0);
    }

    public static void setEqualizerValue(Context context, String preset, int band, int level) {
        prefs(context).edit().putInt("EQ_" + preset + "_" + band, level).apply();
    }

    public static void setEqualizerSaveValue(Context context, String key, int band, float level) {
        // Kept as floats under the EQ_SAVE_ prefix, apart from the int levels that
        // setEqualizerValue stores.
        prefs(context).edit().putFloat("EQ_SAVE_" + key + "_" + band, level).apply();
    }

    /** The saved band levels under key, band 0 upwards, up to the first band never saved. */
    public static ArrayList<Float> getEqualizerSaveData(Context context, String key) {
        ArrayList<Float> levels = new ArrayList<>();
        SharedPreferences preferences = prefs(context);
        // Reading stops at the first missing band: with bands 0, 1, 2 and 4 saved, three levels
        // come back and band 4 is never read.
        for (int band = 0; preferences.contains("EQ_SAVE_" + key + "_" + band); band++)
            levels.add(preferences.getFloat("EQ_SAVE_" + key + "_" + band, 0));
        return levels;
    }
}
