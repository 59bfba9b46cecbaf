/*
 * Drives Home's folder lists: the song folder tab (ChildFragmentMp3), the ringtone folder tab
 * (ChildFragmentRingtone), a folder's song screen (FtagmentSongByFolder) and the favourites
 * screen. setUp creates two real, empty files in a JUnit temporary folder and inserts six media
 * rows, so deletes can be checked both on disk and in the content resolver; the other rows have no
 * file behind them. The helpers find a fragment by type, climb from a text to its RecyclerView
 * row, call a tab's refresh listener by reflection, and read back the resolver row that a default
 * sound points to. Expected folder lists read as name then count, with files directly under
 * /storage/emulated/0 grouped as Internal Storage.
 */
package com.in.musicringtone.player;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.in.musicringtone.player.childfragment.ChildFragmentMp3;
import com.in.musicringtone.player.childfragment.ChildFragmentRingtone;
import com.in.musicringtone.player.dbhandler.FavoritePlayTableHelper;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.fragments.FragmentFevorite;
import com.in.musicringtone.player.fragments.FtagmentSongByFolder;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.SongDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoldersTest {
    /**
     * Gives each test a new folder, so files that are deleted or created never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Home home;
    private String tunes;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        // tunes is an absolute path outside /storage, yet the song tab is expected to list it as
        // Tunes, the capitalised folder name.
        tunes = tmp.newFolder("tunes").getPath();
        new File(tunes, "a.mp3").createNewFile();
        new File(tunes, "b.mp3").createNewFile();
        // Each string is path, title, artist and seconds; only the 5- and 3-second sounds are
        // expected in the ringtone tab.
        TestSongs.add(tunes + "/a.mp3|Alpha|Ann|200", tunes + "/b.mp3|Beta|Ben|185",
                "/storage/emulated/0/Music/c.mp3|Gamma|Cy|300", "/storage/emulated/0/d.mp3|Delta|Di|240",
                "/storage/emulated/0/Ringtones/r.ogg|Ring|Rea|5", "/storage/emulated/0/Notifications/n.mp3|Ding|Dee|3");
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
    }

    /** The newest of the screens and the folder list's tabs. */
    private <T extends Fragment> T fragment(Class<T> type) {
        // found is overwritten on every match, so the last fragment in TestSongs.fragments order
        // wins; with no match it stays null, and the caller's getView throws.
        T found = null;
        for (Fragment fragment : TestSongs.fragments(home.getSupportFragmentManager()))
            if (type.isInstance(fragment))
                found = type.cast(fragment);
        return found;
    }

    private List<String> shown(Class<? extends Fragment> type) {
        TestSongs.screen(home);
        return TestSongs.texts(fragment(type).getView());
    }

    /** The list row of the fragment that shows the text. */
    private View row(Class<? extends Fragment> type, String text) {
        TestSongs.screen(home);
        View view = TestSongs.find(fragment(type).getView(), text);
        // Climbs from the text view until its parent is a RecyclerView, which gives the whole row;
        // a text outside any list climbs to the top and throws.
        while (!(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        return view;
    }

    /** What a pull on the tab's list calls: the listener that the tab gave its SwipeRefreshLayout. */
    private void pull(Class<? extends Fragment> type) throws Exception {
        // The layout keeps its listener in a private field, so reflection is needed; if the field
        // were renamed, getDeclaredField would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment(type).getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
        TestSongs.idle();
    }

    private void tap(View view) {
        view.performClick();
        TestSongs.idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the entry of the row's boom menu and returns its label. */
    private String boom(View row, int entry) {
        // The menu is read from the application's latest popup window, and its entries are that
        // window's content view children, in order.
        row.findViewById(R.id.img_play_song).performClick();
        ViewGroup column = (ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        TextView button = (TextView) column.getChildAt(entry);
        tap(button);
        return button.getText().toString();
    }

    /** The media stand-in's row that the default sound of the type points at: path and is_* flags. */
    private String defaultSound(int type) {
        // getActualDefaultRingtoneUri gives the URI stored in settings for the type, and the query
        // reads the path and the three is_* flags from the row it names.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(home, type);
        Cursor cursor = home.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}, null, null, null);
        cursor.moveToFirst();
        // The flags are appended as digits without spaces, so a row that is a ringtone only reads
        // as the path followed by 100.
        String row = cursor.getString(0) + " " + cursor.getInt(1) + cursor.getInt(2) + cursor.getInt(3);
        cursor.close();
        return row;
    }

    private int mediaRows(String pathStart) {
        // LIKE with a trailing % counts every row whose DATA starts with pathStart, so tunes +
        // "/live/" counts only that subfolder's files.
        Cursor cursor = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{pathStart + "%"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void folderTabListsMusicFoldersAndPullToRefreshReloads() throws Exception {
        // Music holds only c.mp3, Tunes holds the two temporary files, and Internal Storage holds
        // d.mp3; the short sounds stay out of this tab.
        assertEquals(Arrays.asList("Music", "1 Songs", "Tunes", "2 Songs", "Internal Storage", "1 Songs"), shown(ChildFragmentMp3.class));

        TestSongs.add("/storage/emulated/0/Music/e.mp3|Epsilon|Eve|99");
        // A favourite written straight into the table shows up as a Favourite row only after a
        // pull reloads the tab.
        FavoritePlayTableHelper.getInstance(home).insertFavorite(new SongDetail(1, "Alpha", "Ann", null, null, tunes + "/a.mp3", "200"), "mp3");
        pull(ChildFragmentMp3.class);
        // The Favourite row's count has three spaces before Songs, unlike the folder rows.
        assertEquals(Arrays.asList("Favourite", "1   Songs", "Music", "2 Songs", "Tunes", "2 Songs", "Internal Storage", "1 Songs"),
                shown(ChildFragmentMp3.class));
        tap(row(ChildFragmentMp3.class, "Favourite"));
        // Opened from the song tab, the favourites screen gets 0 under Favourite; from the
        // ringtone tab it gets 1.
        assertEquals(0, fragment(FragmentFevorite.class).getArguments().getInt("Favourite"));
        assertEquals(Arrays.asList("Alpha", "Ann"), shown(FragmentFevorite.class));
    }

    @Test
    public void deleteFolderDeletesItsSongsAndTheListReloadsWithoutIt() throws Exception {
        // A subfolder with a real file of its own, which the pull lists as Live.
        new File(tunes, "live").mkdir();
        new File(tunes, "live/e.mp3").createNewFile();
        TestSongs.add(tunes + "/live/e.mp3|Encore|Eve|200");
        pull(ChildFragmentMp3.class);
        // A long press on the row body opens a list whose first item is Delete Folder, followed by
        // a confirm dialog whose positive button deletes.
        row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain).performLongClick();
        assertEquals("Delete Folder", dialog().getListView().getAdapter().getItem(0));
        dialog().getListView().performItemClick(null, 0, 0);
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));

        // Both the resolver rows and the files of tunes itself are gone.
        assertEquals(0, mediaRows(tunes + "/a") + mediaRows(tunes + "/b"));
        assertFalse(new File(tunes, "a.mp3").exists());
        // A subfolder's songs are not the folder's own.
        assertEquals(1, mediaRows(tunes + "/live/"));
        assertTrue(new File(tunes, "live/e.mp3").exists());
        // After the reload, Tunes is absent while Live remains.
        assertEquals(Arrays.asList("Live", "1 Songs", "Music", "1 Songs", "Internal Storage", "1 Songs"), shown(ChildFragmentMp3.class));
    }

    @Test
    public void ringtonesTabListsShortSoundsWithItsOwnFavouriteRow() throws Exception {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 is the ringtone tab; only the 5- and 3-second sounds from setUp appear there.
        assertEquals(Arrays.asList("Notifications", "1 Songs", "Ringtones", "1 Songs"), shown(ChildFragmentRingtone.class));

        FavoritePlayTableHelper.getInstance(home).insertFavorite(new SongDetail(5, "Ring", "Rea", null, null,
                "/storage/emulated/0/Ringtones/r.ogg", "5"), "ringtone");
        pull(ChildFragmentRingtone.class);
        assertEquals(Arrays.asList("Favourite", "1 Songs", "Notifications", "1 Songs", "Ringtones", "1 Songs"), shown(ChildFragmentRingtone.class));
        tap(row(ChildFragmentRingtone.class, "Favourite"));
        assertEquals(1, fragment(FragmentFevorite.class).getArguments().getInt("Favourite"));
        assertTrue(shown(FragmentFevorite.class).contains("Ring"));
    }

    @Test
    public void onlyAllowedFilesCountAndTheDurationLineSplitsSongsFromRingtonesByExactFolder() throws Exception {
        // The expected counts show x.txt not counted, only Gamma as a song in Music, one short
        // sound in the ringtone tab's Music row, and sub/z.mp3 as a separate Sub folder rather
        // than part of Music.
        TestSongs.add("/storage/emulated/0/Music/x.txt|Text|T|200", "/storage/emulated/0/Music/y.mp3|Edge|E|30",
                "/storage/emulated/0/Music/s.mp3|Short|S|10", "/storage/emulated/0/Music/sub/z.mp3|Sub|Z|200");
        pull(ChildFragmentMp3.class);
        pull(ChildFragmentRingtone.class);
        assertEquals(Arrays.asList("Music", "1 Songs", "Sub", "1 Songs", "Tunes", "2 Songs", "Internal Storage", "1 Songs"),
                shown(ChildFragmentMp3.class));
        assertEquals(Arrays.asList("Music", "1 Songs", "Notifications", "1 Songs", "Ringtones", "1 Songs"), shown(ChildFragmentRingtone.class));
        tap(row(ChildFragmentMp3.class, "Music").findViewById(R.id.LLmain));
        assertEquals(Arrays.asList("Gamma", "Cy"), shown(FtagmentSongByFolder.class));
    }

    @Test
    public void aRingtoneLoadThatComesBackEmptyClearsTheOldRows() throws Exception {
        // Laid out by the window alone, as on a phone: a list is laid out again only when it asks to be.
        home.getWindow().getDecorView().requestLayout();
        TestSongs.idle();
        View tab = fragment(ChildFragmentRingtone.class).getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerview_list);
        // Two ringtone folder rows are laid out before the delete.
        assertEquals(2, list.getChildCount());

        // Deletes every row shorter than 30000 milliseconds, so the ringtone load that follows
        // finds nothing.
        home.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DURATION + "<?", new String[]{"30000"});
        pull(ChildFragmentRingtone.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.relNoDataFound).getVisibility());
        // The no-data view shows and the old rows are removed, not just covered by it.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aFolderRowOpensItsSongsAndTheFolderIconPlaysTheFirst() {
        tap(row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain));
        assertEquals(Arrays.asList("Alpha", "Ann", "Beta", "Ben"), shown(FtagmentSongByFolder.class));
        // Opening a folder lists its songs without starting playback.
        assertEquals(null, MusicPreferance.playingSongDetail);

        // A new Home is built; the folder icon of the ringtone tab's Ringtones row then opens that
        // folder and plays its first sound in ringtone mode.
        home = Robolectric.buildActivity(Home.class).setup().get();
        tap(row(ChildFragmentRingtone.class, "Ringtones").findViewById(R.id.imgfolder));
        assertTrue(shown(FtagmentSongByFolder.class).contains("Ring"));
        assertEquals("Ring", MusicPreferance.playingSongDetail.getTitle());
        assertEquals("ringtone", MusicPreferance.ActiveFragment);
    }

    @Test
    public void inAFolderATapPlaysFromThatSongAndTheHeartTogglesAFavourite() {
        tap(row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain));
        tap(row(FtagmentSongByFolder.class, "Beta"));
        assertEquals("Beta", MusicPreferance.playingSongDetail.getTitle());
        // Tapping Beta queues the whole folder of two songs and starts at Beta.
        assertEquals(2, MusicPreferance.playlist.size());
        // Shifting by 24 keeps the alpha byte of the ARGB colour; the playing row is expected to
        // have 0x30.
        assertEquals(0x30, ((ColorDrawable) row(FtagmentSongByFolder.class, "Beta").getBackground()).getColor() >>> 24);

        View heart = row(FtagmentSongByFolder.class, "Alpha").findViewById(R.id.img_favourite_single_song);
        tap(heart);
        assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FavoritePlayTableHelper.getInstance(home).checkExistIsFavorite("mp3"));
        // A second tap on the same heart removes the favourite again.
        tap(heart);
        assertEquals(0, FavoritePlayTableHelper.getInstance(home).checkExistIsFavorite("mp3"));
    }

    @Test
    public void theSongMenuSharesSetsTheRingtoneAddsToPlaylistsDeletesAndShowsDetails() {
        tap(row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain));
        View alpha = row(FtagmentSongByFolder.class, "Alpha");

        assertEquals("Share", boom(alpha, 0));
        assertEquals(tunes + "/a.mp3", TestSongs.shared(shadowOf(home).getNextStartedActivity()));

        // With write access denied, set ringtone sends the user to the manage write settings
        // screen instead of setting anything.
        TestSongs.canWriteSettings(false);
        assertEquals("Set as ringtone", boom(alpha, 1));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        TestSongs.canWriteSettings(true);
        boom(alpha, 1);
        // With access, the default ringtone points at a row flagged as ringtone only, whose path
        // is the copy that TestSongs.ringtoneCopy names.
        assertEquals(TestSongs.ringtoneCopy("a.mp3") + " 100", defaultSound(RingtoneManager.TYPE_RINGTONE));

        assertEquals("Add to playlist", boom(alpha, 2));
        // Without Pro, add to playlist only shows this toast.
        assertEquals("Please Purchase Pro Version", ShadowToast.getTextOfLatestToast());
        TestSongs.setPro();
        long mix = PlaylistFolderPlayTableHelper.getInstance(home).insertPlayList("Mix");
        boom(alpha, 2);
        assertEquals("Create new play list", dialog().getListView().getAdapter().getItem(0));
        // Item 0 creates a new playlist, so item 1 is the first stored playlist, which is Mix
        // here.
        dialog().getListView().performItemClick(null, 1, 1);
        TestSongs.idle();
        assertEquals("Alpha", PlaylistFolderPlayTableHelper.getInstance(home).getPlayListSongs(mix).get(0).getTitle());

        assertEquals("Details", boom(alpha, 4));
        // The 200-second duration is shown as 3:20.
        assertEquals(Arrays.asList("Title", "Alpha", "Location", tunes + "/a.mp3", "Artist", "Ann", "Duration", "3:20", "Ok"),
                TestSongs.texts(dialog().getWindow().getDecorView()));

        assertEquals("Delete", boom(alpha, 3));
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the delete removes the file from disk and the row from the folder screen.
        assertFalse(new File(tunes, "a.mp3").exists());
        assertEquals(Arrays.asList("Beta", "Ben"), shown(FtagmentSongByFolder.class));
    }

    /** A song kept in the Ringtones folder itself is its own copy there: setting it must not empty it. */
    @Test
    public void aSongInTheRingtonesFolderKeepsItsSoundWhenSetAsRingtone() throws Exception {
        // External storage is moved to the temporary root, so the song's folder is that storage's
        // own Ringtones folder.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        File tune = new File(tmp.newFolder("Ringtones"), "tune.mp3");
        Files.write(tune.toPath(), new byte[]{1, 2, 3});
        TestSongs.add(tune.getPath() + "|Tune|Tia|200");
        pull(ChildFragmentMp3.class);
        tap(row(ChildFragmentMp3.class, "Ringtones").findViewById(R.id.LLmain));
        TestSongs.canWriteSettings(true);
        boom(row(FtagmentSongByFolder.class, "Tune"), 1);
        // The setting points at the song's own path, and its three bytes are still there.
        assertEquals(tune.getPath() + " 100", defaultSound(RingtoneManager.TYPE_RINGTONE));
        assertEquals(3, tune.length());
    }

    @Test
    public void aSongDeletedInAFolderIsNotListedAfterAPull() throws Exception {
        tap(row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain));
        boom(row(FtagmentSongByFolder.class, "Alpha"), 3);
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Back from the folder and then a pull shows Tunes at one song, because the deleted file
        // no longer counts.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSongs.screen(home);
        pull(ChildFragmentMp3.class);
        assertEquals(Arrays.asList("Music", "1 Songs", "Tunes", "1 Songs", "Internal Storage", "1 Songs"), shown(ChildFragmentMp3.class));
    }

    @Test
    public void backFromAFolderLeavesOnlyTheNewListsTabs() {
        tap(row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSongs.screen(home);
        // Counts the ChildFragmentMp3 instances left after back; exactly one is expected, the one
        // in the list shown after back.
        int folderTabs = 0;
        for (Fragment fragment : TestSongs.fragments(home.getSupportFragmentManager()))
            if (fragment instanceof ChildFragmentMp3)
                folderTabs++;
        assertEquals(1, folderTabs);
    }

    @Test
    public void inRingtoneModeThePlayIconSetsPhoneNotificationOrAlarmAndTheMenuStartsWithFavourite() {
        tap(row(ChildFragmentRingtone.class, "Ringtones").findViewById(R.id.LLmain));
        View ring = row(FtagmentSongByFolder.class, "Ring");

        assertEquals("Add to favourite", boom(ring, 0));
        assertEquals(1, FavoritePlayTableHelper.getInstance(home).checkExistIsFavorite("ringtone"));

        TestSongs.canWriteSettings(true);
        // The three arrays are indexed by the choice: list positions 0, 1 and 2 pick phone,
        // notification or alarm, each with its own toast, flag digits and RingtoneManager type.
        String[] toasts = {"Phone Ringtone Set Succesfully", "Notification Ringtone Set Succesfully", "Alarm Ringtone Set Succesfully"};
        String[] flags = {"100", "010", "001"};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int choice = 0; choice < 3; choice++) {
            // In ringtone mode, imgplay opens a chooser dialog instead of playing.
            tap(ring.findViewById(R.id.imgplay));
            ListView choices = (ListView) dialog().findViewById(R.id.listView1);
            assertEquals(Arrays.asList("Phone", "Notification", "Alarm").get(choice), choices.getAdapter().getItem(choice));
            choices.performItemClick(null, choice, choice);
            assertEquals(toasts[choice], ShadowToast.getTextOfLatestToast());
            assertEquals(TestSongs.ringtoneCopy("r.ogg") + " " + flags[choice], defaultSound(types[choice]));
        }
        // Without write access, choosing phone opens the settings screen instead.
        TestSongs.canWriteSettings(false);
        tap(ring.findViewById(R.id.imgplay));
        ((ListView) dialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aDeleteInOneFolderLeavesAnotherFoldersQueueAlone() {
        tap(row(ChildFragmentMp3.class, "Tunes").findViewById(R.id.LLmain));
        tap(row(FtagmentSongByFolder.class, "Beta"));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(row(ChildFragmentMp3.class, "Music").findViewById(R.id.LLmain));
        // Beta plays from the Tunes queue, so deleting Gamma from Music must leave that queue as
        // it is.
        boom(row(FtagmentSongByFolder.class, "Gamma"), 3);
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Alpha", "Beta"), PlaylistsTest.titles(MusicPreferance.playlist));
    }
}
