/*
 * Exercises the Pro ALL SONGS tab and the favourites screen of Home, against media rows that are
 * inserted before the activity is built. setUp inserts five songs, and the tests expect Gamma
 * (c.xyz) and the five-second Ring never to appear in ALL SONGS. The static helpers (song, page,
 * row, boom, dialog, yes) are also called from other tests in the package. Each test follows the
 * same order: start, navigate, act, then let the UI settle with TestSongs.idle or screen before
 * asserting, since rows, toasts and dialogs appear only after that.
 */
package com.in.musicringtone.player;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.in.musicringtone.player.dbhandler.FavoritePlayTableHelper;
import com.in.musicringtone.player.fragments.FragmentAllSongs;
import com.in.musicringtone.player.fragments.FragmentFevorite;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ALL SONGS tab (Pro) and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllSongsFavouritesTest {
    /**
     * Folder prefix of every path made by song; the share intent and the details dialog are
     * checked against it plus the file name.
     */
    static final String MUSIC = "/storage/emulated/0/Music/";
    private Home home;
    /**
     * Kept so that tests can favourite them directly; Gamma is inserted but never kept.
     */
    private SongDetail alpha, beta, delta, ring;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        TestSongs.setPro();
        // The DATE_ADDED values passed here decide the newest-first sort tested below.
        beta = song(1, "b.mp3", "Beta", 180, 300);
        alpha = song(2, "a.mp3", "Alpha", 200, 100);
        delta = song(3, "d.mp3", "Delta", 240, 200);
        song(4, "c.xyz", "Gamma", 300, 400);
        ring = song(5, "r.ogg", "Ring", 5, 500);
    }

    /** A playable song in the media stand-in, added at the given time; returns it as the app reads it. */
    static SongDetail song(int id, String file, String title, int seconds, long added) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, MUSIC + file);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
        // DURATION is stored in milliseconds, so 200 seconds becomes 200000; the details dialog is
        // expected to show it as 3:20.
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000L);
        values.put(MediaStore.Audio.Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        TestSongs.playable(MUSIC + file, seconds);
        // The returned SongDetail carries the duration as whole seconds in a string, while the
        // inserted row holds milliseconds.
        return new SongDetail(id, title, "Artist " + title, null, null, MUSIC + file, String.valueOf(seconds));
    }

    private static void favourite(SongDetail song, String type) {
        // Writes through MediaController so the favourite rows exist before Home is built; the
        // type string decides which favourites list the song joins, mp3 or ringtone.
        MediaController.getInstance().storeFavoritePlay(RuntimeEnvironment.getApplication(), song, 1, type);
    }

    private void start() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
    }

    /**
     * Moves the pager to page 2, which these tests treat as ALL SONGS, and returns that fragment's
     * recycler; call it again after start, because start builds a new Home.
     */
    private RecyclerView allSongsTab() {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        TestSongs.screen(home);
        return (RecyclerView) page(FragmentAllSongs.class).findViewById(R.id.recycler_allSongs);
    }

    private View page(Class<?> type) {
        return page(home, type);
    }

    /**
     * Returns the view of the first fragment of the type among those TestSongs.fragments yields,
     * failing the test when none matches.
     */
    static View page(Home home, Class<?> type) {
        for (Fragment fragment : TestSongs.fragments(home.getSupportFragmentManager()))
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Only children the RecyclerView has laid out are searched, so a row that is not bound fails,
     * with the list's texts in the message.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (TestSongs.texts(list.getChildAt(i)).contains(title))
                return list.getChildAt(i);
        throw new AssertionError(title + " not in " + TestSongs.texts(list));
    }

    /**
     * entry is the child index in the latest popup window's content view; these tests use 0 share,
     * 1 set ringtone, 3 delete and 4 details.
     */
    static void boom(Home home, View row, int entry) {
        row.findViewById(R.id.img_play_song).performClick();
        ((ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(entry).performClick();
        TestSongs.idle();
    }

    /**
     * Favourites rows open a PopupMenu instead of the popup window, so its click listener is
     * called directly with the item looked up by id.
     */
    private void clickMenu(View row, int item) {
        row.findViewById(R.id.img_play_song).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        TestSongs.idle();
    }

    /**
     * Casts the latest dialog to the support AlertDialog, so it throws ClassCastException when the
     * last dialog shown is a plain Dialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void yes() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSongs.idle();
    }

    /**
     * tab is a child index of the pager, 0 for the song folder list and 1 for the ringtone folder
     * list here; a Favourite row is expected there only when favourites of that kind exist.
     */
    private RecyclerView favouritesFromFolderRow(int tab) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        row((RecyclerView) pager.getChildAt(tab).findViewById(R.id.recyclerview_list), "Favourite").findViewById(R.id.LLmain).performClick();
        TestSongs.screen(home);
        return (RecyclerView) page(FragmentFevorite.class).findViewById(R.id.recycler_allSongs);
    }

    @Test
    public void allSongsTabListsTheFilteredSongsAndKeepsTheChosenOrder() {
        start();
        RecyclerView list = allSongsTab();
        // The default order is by title, A to Z, and texts gives each row's title followed by its
        // artist.
        assertEquals(Arrays.asList("Alpha", "Artist Alpha", "Beta", "Artist Beta", "Delta", "Artist Delta"), TestSongs.texts(list));
        View tab = page(FragmentAllSongs.class);
        tab.findViewById(R.id.fabsortztoa).performClick();
        TestSongs.screen(home);
        assertEquals("[Delta, Artist Delta, Beta, Artist Beta, Alpha, Artist Alpha]", TestSongs.texts(list).toString());
        tab.findViewById(R.id.fabsortnewset).performClick();
        TestSongs.screen(home);
        // Newest first by DATE_ADDED: Beta 300, Delta 200, Alpha 100.
        assertEquals("[Beta, Artist Beta, Delta, Artist Delta, Alpha, Artist Alpha]", TestSongs.texts(list).toString());

        // A second Home in the same test still shows the newest order, so the sort choice outlives
        // the activity.
        start();
        assertEquals("[Beta, Artist Beta, Delta, Artist Delta, Alpha, Artist Alpha]", TestSongs.texts(allSongsTab()).toString());
    }

    @Test
    public void allSongsTapPlaysTheListAndTheRowActionsWork() {
        start();
        RecyclerView list = allSongsTab();
        row(list, "Beta").performClick();
        TestSongs.idle();
        assertEquals("Beta", MediaController.getInstance().getPlayingSongDetail().getTitle());
        // The queue is all three songs of the tab, not just the one that was tapped.
        assertEquals(3, MusicPreferance.playlist.size());

        row(list, "Alpha").findViewById(R.id.img_favourite_single_song).performClick();
        assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha", FavoritePlayTableHelper.getInstance(home).getFavorites("mp3").get(0).getTitle());

        boom(home, row(list, "Alpha"), 0);
        assertEquals(MUSIC + "a.mp3", TestSongs.shared(shadowOf(home).getNextStartedActivity()));
        boom(home, row(list, "Alpha"), 1);
        yes();
        assertTrue(Settings.System.getString(home.getContentResolver(), Settings.System.RINGTONE).startsWith("content://media/"));
        boom(home, row(list, "Alpha"), 4);
        assertTrue(TestSongs.texts(dialog().getWindow().getDecorView()).containsAll(Arrays.asList("Alpha", MUSIC + "a.mp3", "3:20")));
        // Delete comes last because it removes the row the earlier steps use; it is also expected
        // to drop Alpha's favourite entry.
        boom(home, row(list, "Alpha"), 3);
        yes();
        TestSongs.screen(home);
        assertFalse(TestSongs.texts(list).contains("Alpha"));
        assertEquals(0, FavoritePlayTableHelper.getInstance(home).checkExistIsFavorite("mp3"));
    }

    @Test
    public void aDeleteInAllSongsTakesOnlyThatSongOutOfAFoldersQueue() {
        // Three Morning songs are added beside setUp's, so that folder's queue holds only these.
        TestSongs.add("/storage/emulated/0/Morning/e.mp3|Echo|Eve|200", "/storage/emulated/0/Morning/m.mp3|Marble|Max|200",
                "/storage/emulated/0/Morning/n.mp3|Nova|Ned|200");
        start();
        PlayingTest.tap(home, "Morning");
        PlayingTest.tap(home, "Marble");
        // Back leaves the folder screen while Marble keeps playing from the three-song Morning
        // queue.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSongs.screen(home);
        RecyclerView list = allSongsTab();
        // Alpha is not in the queue, so deleting it must leave the queue unchanged.
        boom(home, row(list, "Alpha"), 3);
        yes();
        assertEquals(Arrays.asList("Echo", "Marble", "Nova"), PlaylistsTest.titles(MusicPreferance.playlist));
        boom(home, row(list, "Echo"), 3);
        yes();
        assertEquals(Arrays.asList("Marble", "Nova"), PlaylistsTest.titles(MusicPreferance.playlist));
        // With Echo gone, next from Marble reaches Nova, which shows the queue stayed in step
        // after the removal.
        home.findViewById(R.id.home_next).performClick();
        assertEquals("Nova", MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void favouritesFromTheFolderTabPlayRemoveRefuseDeletingThePlayingSongAndGoBack() {
        favourite(alpha, "mp3");
        favourite(beta, "mp3");
        favourite(ring, "ringtone");
        start();
        // Only mp3 favourites are listed; Ring was stored as a ringtone favourite.
        RecyclerView list = favouritesFromFolderRow(0);
        assertEquals("[Alpha, Artist Alpha, Beta, Artist Beta]", TestSongs.texts(list).toString());

        row(list, "Beta").performClick();
        TestSongs.idle();
        assertEquals("Beta", MediaController.getInstance().getPlayingSongDetail().getTitle());
        // Tapping a favourite queues the favourites list, which holds two songs.
        assertEquals(2, MusicPreferance.playlist.size());
        clickMenu(row(list, "Beta"), R.id.deletesong);
        // Deleting the song that is playing is refused with a toast, and Beta stays in the list.
        yes();
        assertEquals("The action can`t be completed because the song is play in player.", ShadowToast.getTextOfLatestToast());

        // The heart on a favourites row removes the favourite, and the row leaves the list once
        // the screen settles.
        row(list, "Alpha").findViewById(R.id.img_favourite_single_song).performClick();
        TestSongs.screen(home);
        assertEquals("[Beta, Artist Beta]", TestSongs.texts(list).toString());
        assertEquals(1, FavoritePlayTableHelper.getInstance(home).checkExistIsFavorite("mp3"));

        // Back returns to the tab screen, recognised by the All SONGS label in the tab strip.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSongs.screen(home);
        assertTrue(TestSongs.texts(home.findViewById(R.id.tabs)).contains("All SONGS"));
    }

    @Test
    public void favouritesRefuseDeletingTheSongThatAllSongsStarted() {
        favourite(beta, "mp3");
        start();
        // Beta is started from ALL SONGS, not from favourites, so the refusal has to depend on
        // what the player is playing rather than on where playback began.
        row(allSongsTab(), "Beta").performClick();
        TestSongs.idle();
        // The options menu item opens favourites directly, without the folder tab's Favourite row.
        shadowOf(home).clickMenuItem(R.id.home_favorite);
        TestSongs.screen(home);
        clickMenu(row((RecyclerView) page(FragmentFevorite.class).findViewById(R.id.recycler_allSongs), "Beta"), R.id.deletesong);
        yes();
        assertEquals("The action can`t be completed because the song is play in player.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FavoritePlayTableHelper.getInstance(home).checkExistIsFavorite("mp3"));
    }

    @Test
    public void ringtoneAndAllKindsFavouritesListTheirKindAndTheMenuActionsWork() {
        favourite(alpha, "mp3");
        favourite(ring, "ringtone");
        start();
        RecyclerView list = favouritesFromFolderRow(1);
        // The ringtone tab's Favourite row lists only ringtone favourites, so Alpha is absent.
        assertEquals("[Ring, Artist Ring]", TestSongs.texts(list).toString());
        clickMenu(row(list, "Ring"), R.id.setringtone);
        // Menu items are picked by id, so their order in the menu does not matter to these checks.
        assertEquals("Ringtone Set Succesfully", ShadowToast.getTextOfLatestToast());
        clickMenu(row(list, "Ring"), R.id.sharesong);
        assertEquals(MUSIC + "r.ogg", TestSongs.shared(shadowOf(home).getNextStartedActivity()));
        clickMenu(row(list, "Ring"), R.id.songdetails);
        assertTrue(TestSongs.texts(dialog().getWindow().getDecorView()).contains(MUSIC + "r.ogg"));

        // The options-menu route lists favourites of every kind, mp3 and ringtone alike.
        shadowOf(home).clickMenuItem(R.id.home_favorite);
        View screen = TestSongs.screen(home);
        assertTrue(TestSongs.texts(screen).containsAll(Arrays.asList("Alpha", "Ring")));
    }

    @Test
    public void aRingtoneSetInFavouritesWithoutWriteAccessIsAppliedOnceTheAccessIsGranted() {
        favourite(ring, "ringtone");
        start();
        // With write access denied, choosing set ringtone opens the system settings screen and
        // leaves the ringtone unset.
        TestSongs.canWriteSettings(false);
        clickMenu(row(favouritesFromFolderRow(1), "Ring"), R.id.setringtone);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(null, Settings.System.getString(home.getContentResolver(), Settings.System.RINGTONE));

        TestSongs.canWriteSettings(true);
        // Coming back from that screen, even with RESULT_CANCELED, is expected to apply the
        // pending ringtone now that access is granted.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Ringtone Set Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.System.getString(home.getContentResolver(), Settings.System.RINGTONE).startsWith("content://media/"));
    }

    @Test
    public void heartAndDeleteInFavouritesKeepTheAppRunningWhileAShorterQueuePlays() {
        favourite(alpha, "mp3");
        favourite(ring, "ringtone");
        favourite(delta, "mp3");
        favourite(beta, "mp3");
        start();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        // The pager is moved to page 1 first, so that the ringtone folder list is on screen before
        // its Favourite row is tapped.
        TestSongs.screen(home);
        row(favouritesFromFolderRow(1), "Ring").performClick();
        TestSongs.idle();
        // Playing Ring from the ringtone favourites queues that one song only.
        assertEquals(1, MusicPreferance.playlist.size());

        shadowOf(home).clickMenuItem(R.id.home_favorite);
        TestSongs.screen(home);
        RecyclerView list = (RecyclerView) page(FragmentFevorite.class).findViewById(R.id.recycler_allSongs);
        // Beta is unfavourited and Delta deleted while Ring plays; neither is in the one-song
        // queue, so the queue keeps its size and the app keeps running.
        row(list, "Beta").findViewById(R.id.img_favourite_single_song).performClick();
        clickMenu(row(list, "Delta"), R.id.deletesong);
        yes();
        TestSongs.screen(home);
        assertEquals("[Alpha, Artist Alpha, Ring, Artist Ring]", TestSongs.texts(list).toString());
        // Asking for all counts both kinds, so Alpha and Ring are the two left.
        assertEquals(2, FavoritePlayTableHelper.getInstance(home).getFavorites("all").size());
        assertEquals(1, MusicPreferance.playlist.size());
    }
}
