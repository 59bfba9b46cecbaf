/*
 * Robolectric tests that drive Home's PLAYLIST tab, a playlist's song screen and the "Add to
 * playlist" chooser through taps. They then check the rows shown, the titles stored by
 * PlaylistFolderPlayTableHelper and the play queue in MusicPreferance.playlist. Each test starts
 * from setUp, which clears the app's static state and stores the Pro flag. Tests that need a
 * playlist already present call playlist() before start(), so Home finds it when it loads. Most
 * steps follow a tap with TestSongs.screen or idle, so posted work and layout finish before the
 * next lookup. The first playlist made in a test is read back as id 1.
 */
package com.in.musicringtone.player;

import android.media.RingtoneManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.fragments.FragmentAllSongs;
import com.in.musicringtone.player.fragments.FragmentPlaylistFolder;
import com.in.musicringtone.player.fragments.FragmentPlaylistSongs;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.recyclerviewutils.drag.ItemTouchHelperAdapter;
import com.in.musicringtone.player.recyclerviewutils.drag.SimpleItemTouchHelperCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.in.musicringtone.player.AllSongsFavouritesTest.MUSIC;
import static com.in.musicringtone.player.AllSongsFavouritesTest.boom;
import static com.in.musicringtone.player.AllSongsFavouritesTest.dialog;
import static com.in.musicringtone.player.AllSongsFavouritesTest.row;
import static com.in.musicringtone.player.AllSongsFavouritesTest.song;
import static com.in.musicringtone.player.AllSongsFavouritesTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PLAYLIST tab (Pro), a playlist's songs and "Add to playlist" from another list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaylistsTest {
    /**
     * The three seeded songs; playlist() takes them by index, 0 Alpha, 1 Beta, 2 Gamma.
     */
    private final ArrayList<SongDetail> songs = new ArrayList<>();
    private Home home;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        // The PLAYLIST tab is a Pro feature, so the flag must be stored before Home starts.
        TestSongs.setPro();
        // Newest first: Alpha, Beta, Gamma.
        songs.add(song(1, "a.mp3", "Alpha", 200, 300));
        songs.add(song(2, "b.mp3", "Beta", 180, 200));
        songs.add(song(3, "c.mp3", "Gamma", 240, 100));
    }

    /**
     * Writes a playlist straight through MediaController without the UI; it must run before
     * start() for the PLAYLIST tab to list it.
     */
    private void playlist(String name, SongDetail... held) {
        MediaController.getInstance().insertPlayListFolder(RuntimeEnvironment.getApplication(), new PlayListDetail(name, 0, 0),
                new ArrayList<>(Arrays.asList(held)));
    }

    private void start() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
    }

    private View page(Class<?> type) {
        return AllSongsFavouritesTest.page(home, type);
    }

    /**
     * Switches the pager and lays the screen out again so the page's views exist before page()
     * looks them up; in these tests index 3 is the PLAYLIST tab and 2 the all-songs tab.
     */
    private View tab(int index, Class<?> type) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(index);
        TestSongs.screen(home);
        return page(type);
    }

    /** Opens the playlist from the PLAYLIST tab and returns its song list. */
    private RecyclerView open(String name) {
        // Taps the playlist's row in the folder list, which brings up FragmentPlaylistSongs; its
        // RecyclerView has rows only after the layout pass.
        row((RecyclerView) tab(3, FragmentPlaylistFolder.class).findViewById(R.id.playlist_folder_recycler), name).performClick();
        TestSongs.screen(home);
        return (RecyclerView) page(FragmentPlaylistSongs.class).findViewById(R.id.recyclerview_list);
    }

    /**
     * Fills the name dialog and taps OK; on an empty name the dialog stays open with an error on
     * the field, as the first test checks.
     */
    private static void create(String name) {
        ((EditText) dialog().findViewById(R.id.input)).setText(name);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSongs.idle();
    }

    private void addSongs(String... titles) {
        // The floating button opens a song chooser dialog; each tapped row ticks a song and the
        // save button writes the ticked ones.
        page(FragmentPlaylistSongs.class).findViewById(R.id.fabplaylistsongs).performClick();
        TestSongs.screen(home);
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        for (String title : titles)
            row((RecyclerView) chooser.findViewById(R.id.dialog_song_selection_list), title).performClick();
        chooser.findViewById(R.id.dialog_song_selection_save).performClick();
        TestSongs.screen(home);
    }

    /**
     * Reads the playlist's songs back from PlaylistFolderPlayTableHelper, so asserts see what was
     * stored and not only what the list shows.
     */
    private List<String> stored(long playlistId) {
        return titles(PlaylistFolderPlayTableHelper.getInstance(home).getPlayListSongs(playlistId));
    }

    private static void swipe(RecyclerView list, int position) {
        // Calls the callback's onSwiped directly with direction 0 instead of a touch gesture, then
        // idles so the removal work it starts can run.
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter()).onSwiped(list.findViewHolderForAdapterPosition(position), 0);
        TestSongs.idle();
    }

    private static void drag(RecyclerView list, int from, int to) {
        // Calls onMove directly, as a drag over one row would; it does not idle, so callers lay
        // out or leave the screen afterwards.
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
    }

    @Test
    public void playlistTabMakesAPlaylistOpensItAndAddsTheTickedSongs() {
        start();
        View tab = tab(3, FragmentPlaylistFolder.class);
        tab.findViewById(R.id.playlist_folder_btnNew).performClick();
        create("");
        // An empty name is refused: the field shows the error and the dialog stays up.
        assertEquals("Playlist Name not valid!", ((EditText) dialog().findViewById(R.id.input)).getError().toString());
        assertTrue(dialog().isShowing());
        create("Road");
        // The folder list starts with its "Create new playlist" row, then each playlist with its
        // song count.
        assertEquals("[Create new playlist, Road, 0 Songs]", TestSongs.texts(tab).toString());

        RecyclerView list = open("Road");
        assertEquals("Road", home.getTitle().toString());
        // Gamma is ticked before Alpha, yet both the list and the stored rows come out Alpha,
        // Gamma, so the order of ticks does not set the order kept.
        addSongs("Gamma", "Alpha");
        assertEquals("[Alpha, Artist Alpha, Gamma, Artist Gamma]", TestSongs.texts(list).toString());
        assertEquals(Arrays.asList("Alpha", "Gamma"), stored(1));
    }

    @Test
    public void playlistSongsPlayReorderSwipeAndBoomMenu() {
        playlist("Road", songs.get(0), songs.get(1), songs.get(2));
        start();
        RecyclerView list = open("Road");
        row(list, "Beta").performClick();
        TestSongs.idle();
        // Tapping a playlist row plays that song and loads the whole playlist, 3 songs, as the
        // queue.
        assertEquals("Beta", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(3, MusicPreferance.playlist.size());

        // Dragging row 0 (Alpha) onto row 1 swaps them; leaving with back and opening again shows
        // the order was saved as Beta, Alpha, Gamma.
        drag(list, 0, 1);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSongs.screen(home);
        list = open("Road");
        assertEquals("[Beta, Artist Beta, Alpha, Artist Alpha, Gamma, Artist Gamma]", TestSongs.texts(list).toString());

        // Position 2 is now Gamma, so the swipe takes Gamma out of the stored playlist.
        swipe(list, 2);
        TestSongs.screen(home);
        assertEquals(Arrays.asList("Beta", "Alpha"), stored(1));
        // The boom menu entries by index, as the asserts show: 2 removes from the playlist, 0
        // shares, 1 sets the ringtone, 4 shows details and 3 deletes after a yes.
        boom(home, row(list, "Alpha"), 2);
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Beta"), stored(1));
        boom(home, row(list, "Beta"), 0);
        assertEquals(MUSIC + "b.mp3", TestSongs.shared(shadowOf(home).getNextStartedActivity()));
        boom(home, row(list, "Beta"), 1);
        assertEquals("Ringtone Set Succesfully", ShadowToast.getTextOfLatestToast());
        // The ringtone is a copy: the song keeps its own row, and so its place in playlists.
        assertEquals(TestSongs.ringtoneCopy("b.mp3"), TestSongs.path(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE)));
        assertEquals(2, TestSongs.mediaId(MUSIC + "b.mp3"));
        boom(home, row(list, "Beta"), 4);
        // Beta was seeded with 180, which the details show as 3:00.
        assertTrue(TestSongs.texts(dialog().getWindow().getDecorView()).containsAll(Arrays.asList("Beta", "3:00")));
        boom(home, row(list, "Beta"), 3);
        yes();
        TestSongs.screen(home);
        // Deleting the song takes its row off the playlist's list.
        assertFalse(TestSongs.texts(list).contains("Beta"));
    }

    /**
     * Maps songs to their titles in the same order; SearchTest uses it too.
     */
    static List<String> titles(List<SongDetail> songs) {
        List<String> titles = new ArrayList<>();
        for (SongDetail song : songs)
            titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void aSwipeAfterADragAndReopeningTakesTheSwipedSongItselfOutOfTheQueue() {
        playlist("Road", songs.get(0), songs.get(1), songs.get(2));
        start();
        RecyclerView list = open("Road");
        row(list, "Beta").performClick();
        TestSongs.idle();
        drag(list, 0, 1);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSongs.screen(home);
        list = open("Road");
        // At the tap the queue was Alpha, Beta, Gamma; after the drag and reopening the rows read
        // Beta, Alpha, Gamma, so position 1 is Alpha. The queue keeps its own order and becomes
        // Beta, Gamma, whereas taking queue index 1 would have dropped Beta.
        swipe(list, 1);
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(MusicPreferance.playlist));
    }

    @Test
    public void aTapAndARemoveRightAfterADragActOnTheRowsOwnSong() {
        playlist("Road", songs.get(0), songs.get(1), songs.get(2));
        start();
        RecyclerView list = open("Road");
        // Without leaving the screen the rows now read Beta, Alpha, Gamma; the tap on Alpha and
        // the removal of Beta must follow the moved rows and not the old positions.
        drag(list, 0, 1);
        TestSongs.screen(home);
        row(list, "Alpha").performClick();
        TestSongs.idle();
        assertEquals("Alpha", MediaController.getInstance().getPlayingSongDetail().getTitle());
        boom(home, row(list, "Beta"), 2);
        assertEquals(Arrays.asList("Alpha", "Gamma"), stored(1));
    }

    @Test
    public void theAddSongsChooserOffersOnlyTheSongsThatAPlaylistShows() {
        // A fourth song, Ring, is in the media rows but must not appear among the chooser's
        // choices.
        song(4, "r.mp3", "Ring", 5, 400);
        playlist("Road");
        start();
        open("Road");
        page(FragmentPlaylistSongs.class).findViewById(R.id.fabplaylistsongs).performClick();
        TestSongs.screen(home);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), TestSongs.texts(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_song_selection_list)));
    }

    @Test
    public void addToPlaylistFromAllSongsMakesANewPlaylistOrAddsToAnExistingOne() {
        playlist("Road", songs.get(2));
        start();
        RecyclerView allSongs = (RecyclerView) tab(2, FragmentAllSongs.class).findViewById(R.id.recycler_allSongs);
        // Entry 2 of the all-songs boom menu opens the playlist chooser, whose item 0 is "Create
        // new playlist" and leads to the name dialog.
        boom(home, row(allSongs, "Alpha"), 2);
        dialog().getListView().performItemClick(null, 0, 0);
        create("Mix");
        assertEquals("Play list crated && song add", ShadowToast.getTextOfLatestToast());
        boom(home, row(allSongs, "Beta"), 2);
        // Item 1 is the existing playlist Road; choosing it adds Beta there, so Road goes from 1
        // to 2 songs.
        assertEquals("Road", dialog().getListView().getAdapter().getItem(1).toString());
        dialog().getListView().performItemClick(null, 1, 1);

        View tab = tab(3, FragmentPlaylistFolder.class);
        assertEquals("[Create new playlist, Road, 2 Songs, Mix, 1 Songs]", TestSongs.texts(tab).toString());
        assertEquals("[Alpha, Artist Alpha]", TestSongs.texts(open("Mix")).toString());
    }

    @Test
    public void swipingARowWhileAShorterQueuePlaysKeepsTheAppRunning() {
        playlist("Road", songs.get(0));
        start();
        RecyclerView list = open("Road");
        // Playing Alpha makes a one-song queue; adding Beta and Gamma afterwards grows the list to
        // three rows but leaves the queue at 1.
        row(list, "Alpha").performClick();
        TestSongs.idle();
        addSongs("Beta", "Gamma");
        assertEquals(1, MusicPreferance.playlist.size());

        // Position 2 (Gamma) lies past the end of the one-song queue; the swipe must still remove
        // the row and its stored entry and leave the queue as it is.
        swipe(list, 2);
        TestSongs.screen(home);
        assertEquals("[Alpha, Artist Alpha, Beta, Artist Beta]", TestSongs.texts(list).toString());
        assertEquals(Arrays.asList("Alpha", "Beta"), stored(1));
        assertEquals(1, MusicPreferance.playlist.size());
    }
}
