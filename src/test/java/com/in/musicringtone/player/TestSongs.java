/*
 * Shared helpers for the Robolectric tests. freshApp resets static app state and registers
 * MediaProviderStandIn under the "media" authority, and add and playable put songs into both the
 * media rows and ShadowMediaPlayer. screen runs queued work and lays an activity out at 1080x1920.
 * The reading helpers turn views, popups, chooser intents and media URIs into plain strings and
 * ids. Tests call freshApp first in setUp, then add songs, then build activities, so the app reads
 * the new rows when it starts.
 */
package com.in.musicringtone.player;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProviderStandIn;
import com.in.musicringtone.player.dbhandler.FavoritePlayTableHelper;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fills the media stand-in with songs that Robolectric's MediaPlayer can play, and reads screens. */
public class TestSongs {
    /**
     * Robolectric keeps the app's static state from one test to the next: this clears it, as a
     * new start of the app would, and registers the media stand-in.
     */
    public static void freshApp() throws Exception {
        // Nulling each singleton's mInstance makes the next getInstance build a new one for this
        // test instead of reusing the last test's object.
        for (Class<?> singleton : new Class<?>[]{FavoritePlayTableHelper.class, PlaylistFolderPlayTableHelper.class,
                MediaController.class, PhoneMediaControl.class})
            setStatic(singleton, "mInstance", null);
        // Every public ArrayList field of MusicPreferance is emptied; only fileextensionlist is
        // kept as it is.
        for (Field field : MusicPreferance.class.getFields())
            if (field.getType() == ArrayList.class && !field.getName().equals("fileextensionlist"))
                ((ArrayList<?>) field.get(null)).clear();
        MusicPreferance.playingSongDetail = null;
        MusicPreferance.playingFolderDetail = null;
        MusicPreferance.ActiveFragment = "";
        MusicPreferance.FevoriteFragment = "";
        MusicPreferance.isMusicRefresh = MusicPreferance.isRingtoneRefresh = MusicPreferance.isCustumEQPlay = false;
        MusicPreferance.duration = 30;
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        MediaController.currentPlaylistNum = -1;
        MediaController.mEqualizer = null;
        MediaController.lastMp3PlayParcelable = MediaController.lastRingtonePlayParcelable = null;
        Home.isExpand = false;
        // MediaStore URIs use the authority "media", so the app's queries reach this provider.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    /**
     * Reflection with setAccessible reaches private static fields; the null receiver works because
     * the field is static.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Sets the stored Pro flag, as only a test may. */
    public static void setPro() {
        // commit writes at once, so a Home built right after reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("VALUES", 0).edit().putInt("INT_PREFERENCE_1", 1).commit();
    }

    /** path|title|artist|seconds[|album|genre] */
    public static void add(String... lines) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String line : lines) {
            String[] field = line.split("\\|");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, field[0]);
            values.put(MediaStore.Audio.Media.TITLE, field[1]);
            values.put(MediaStore.Audio.Media.ARTIST, field[2]);
            // Seconds become the milliseconds that DURATION holds: 5 gives 5000.
            values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(field[3]) * 1000);
            // Album and genre are optional and stored as null when missing.
            values.put(MediaStore.Audio.Media.ALBUM, field.length > 4 ? field[4] : null);
            values.put(MediaStore.Audio.Media.GENRE, field.length > 5 ? field[5] : null);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Each row is also made playable, so a test can start playback of any added song.
            playable(field[0], Integer.parseInt(field[3]));
        }
    }

    public static void playable(String path, int seconds) {
        // ShadowMediaPlayer needs media info for a data source before it can play it; the duration
        // given here is seconds × 1000 in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    public static void idle() {
        // Runs every task queued on the main looper, such as posted adapter and view updates.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lays the activity's window out on a 1080x1920 screen, runs what is pending and returns it. */
    public static View screen(android.app.Activity activity) {
        idle();
        View screen = activity.getWindow().getDecorView();
        // The screen is measured and laid out twice, because work run by idle after the first
        // layout can change views that then need measuring again.
        for (int pass = 0; pass < 2; pass++) {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            idle();
        }
        return screen;
    }

    /** The manager's fragments, each followed by those that it holds itself, as the folder list holds its tabs. */
    public static List<Fragment> fragments(FragmentManager manager) {
        // Depth first: each fragment comes right before the fragments of its own child manager.
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            fragments.add(fragment);
            fragments.addAll(fragments(fragment.getChildFragmentManager()));
        }
        return fragments;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree; empty texts are left out.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Taps the anchor, then the entry of the popup menu that it opened. */
    public static void popupItem(View anchor, int item) {
        anchor.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Matches the menu item by id, not by title; if no item matches, no entry is tapped.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item)
                menu.performItemClick(null, i, 0);
        idle();
    }

    public static void canWriteSettings(boolean allowed) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED denies the write-settings op for this app, and the tests then see the app
        // send the user to ACTION_MANAGE_WRITE_SETTINGS.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The file of the media row that uri names: what an app that opens the uri gets. */
    public static String path(Uri uri) {
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        // Null when no row matches.
        String path = row.moveToFirst() ? row.getString(0) : null;
        row.close();
        return path;
    }

    /** The file of the stream that a share chooser hands on. */
    public static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, whose EXTRA_STREAM is the shared
        // file's URI.
        return path((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The _id of the media row of the file. */
    public static long mediaId(String path) {
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        // -1 when no row has that path.
        long id = row.moveToFirst() ? row.getLong(0) : -1;
        row.close();
        return id;
    }

    /** Where setting a sound as ringtone puts its copy. */
    public static String ringtoneCopy(String name) {
        // A Ringtones folder under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Ringtones/" + name).getPath();
    }

    /** The first shown TextView under view whose text is text, or null. */
    public static View find(View view, String text) {
        // Searches in pre-order; visibility is checked on the matching view only, not on its
        // parents.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
