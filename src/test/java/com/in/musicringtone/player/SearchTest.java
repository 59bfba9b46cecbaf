/*
 * Robolectric tests for SearchActivity, opened the way Home opens it from its search menu item and
 * given the keyword "sun". The result list puts a "Folders" header and the folders whose names
 * match ahead of the matching songs. Tapping a song or a folder starts an intent, and the tests
 * build a fresh Home from it. The ⋮ menu shares, sets a ringtone, shows details, adds to a
 * playlist or deletes. Rows are found by their text, because a row's position depends on the
 * header and folders above it.
 */
package com.in.musicringtone.player;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.PlayListDetail;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
    private SearchActivity search;
    private ViewGroup list;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        // Music holds Sunny, Sundown and Other; Sunset holds Gamma and Delta; Ringtones holds
        // Sunring.
        TestSongs.add("/storage/emulated/0/Music/sunny.mp3|Sunny|Ann|200", "/storage/emulated/0/Music/sundown.mp3|Sundown|Ben|180",
                "/storage/emulated/0/Music/other.mp3|Other|Cy|190", "/storage/emulated/0/Sunset/g.mp3|Gamma|Cy|300",
                "/storage/emulated/0/Sunset/d.mp3|Delta|Dee|250", "/storage/emulated/0/Ringtones/sunring.mp3|Sunring|Rea|5");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
        // Clicking Home's search item and building SearchActivity from the very intent Home
        // started opens the search as the app itself would.
        shadowOf(home).clickMenuItem(R.id.home_search);
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = (ViewGroup) search.findViewById(R.id.recyclerview);
        ((EditText) searchView().findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("sun");
        TestSongs.screen(search);
    }

    private SearchView searchView() {
        // The SearchView is the action view of the toolbar's search menu item.
        return (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
    }

    private View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (TestSongs.texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError(text + " not in " + TestSongs.texts(list));
    }

    /** Taps the entry of the song row's ⋮ menu. */
    private void more(String song, int item) {
        // The ⋮ anchor of a song row carries the id img_play_song.
        TestSongs.popupItem(row(song).findViewById(R.id.img_play_song), item);
    }

    private Home tapAndGetHome(View row) {
        row.performClick();
        // The tap starts Home instead of acting in place; building Home from that intent shows
        // what Home does with it.
        Home home = Robolectric.buildActivity(Home.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TestSongs.screen(home);
        return home;
    }

    @Test
    public void keywordListsFoldersThenSongsAndClearResets() {
        List<String> texts = TestSongs.texts(list);
        // For "sun" the list shows the header, the folder Sunset with its count, then Sunny and
        // Sundown with their artists: 3 + 4 = 7 texts. Gamma and Delta match only through their
        // folder and are not listed as songs, and Sunring is absent.
        assertEquals(Arrays.asList("Folders", "Sunset", "2 Songs"), texts.subList(0, 3));
        assertEquals(7, texts.size());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sunny", "Ann", "Sundown", "Ben")));

        // Clearing the query lists every folder with its count plus songs such as Other, but never
        // the Ringtones sound Sunring.
        searchView().findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        TestSongs.screen(search);
        texts = TestSongs.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Music", "3 Songs", "Sunset", "2 Songs", "Ringtones", "1 Songs", "Other")));
        assertFalse(texts.contains("Sunring"));
    }

    @Test
    public void tapOnSongOpensItsFolderInHomeAndPlaysIt() {
        Home home = tapAndGetHome(row("Sundown"));
        assertEquals("Sundown", MediaController.getInstance().getPlayingSongDetail().getTitle());
        // The queue is the tapped song's folder, Music, with its 3 songs.
        assertEquals(3, MusicPreferance.playlist.size());
        assertTrue(TestSongs.texts(home.findViewById(R.id.fragment)).containsAll(Arrays.asList("Sunny", "Other")));
    }

    @Test
    public void tapOnFolderOpensItInHome() {
        // The folder row's clickable part is LLmain; opening a folder shows its songs but plays
        // nothing.
        Home home = tapAndGetHome(row("Sunset").findViewById(R.id.LLmain));
        List<String> texts = TestSongs.texts(home.findViewById(R.id.fragment));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Gamma", "Delta")));
        assertFalse(texts.contains("Sunny"));
        assertEquals(null, MediaController.getInstance().getPlayingSongDetail());
    }

    @Test
    public void moreMenuSharesSetsRingtoneAndShowsDetails() {
        String sunny = "/storage/emulated/0/Music/sunny.mp3";
        more("Sunny", R.id.sharesong);
        assertEquals(sunny, TestSongs.shared(shadowOf(search).getNextStartedActivity()));

        // When denied, set ringtone opens the write-settings screen; once allowed, it sets the
        // ringtone and shows a toast.
        TestSongs.canWriteSettings(false);
        more("Sunny", R.id.setringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
        TestSongs.canWriteSettings(true);
        more("Sunny", R.id.setringtone);
        assertEquals("Ringtone Set Succesfully", ShadowToast.getTextOfLatestToast());
        // The ringtone is the copy in the Ringtones folder.
        assertEquals(TestSongs.ringtoneCopy("sunny.mp3"), TestSongs.path(RingtoneManager.getActualDefaultRingtoneUri(search, RingtoneManager.TYPE_RINGTONE)));

        more("Sunny", R.id.songdetails);
        List<String> details = TestSongs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Sunny was added with 200 seconds, shown as 3:20.
        assertTrue(details.toString(), details.containsAll(Arrays.asList("Sunny", "/storage/emulated/0/Music/sunny.mp3", "Ann", "3:20")));
    }

    /** The rows hold the header and a folder before the songs: each action must take the row's own song. */
    @Test
    public void addToPlaylistTakesTheRowsOwnSong() {
        // Item 0 of the playlist chooser makes a new playlist, here Mine, which holds Sundown.
        more("Sundown", R.id.addtoplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input)).setText("Mine");
        name.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Item 1 is now Mine, so Sunny joins it after Sundown.
        more("Sunny", R.id.addtoplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);

        PlaylistFolderPlayTableHelper playlists = PlaylistFolderPlayTableHelper.getInstance(search);
        PlayListDetail mine = playlists.getPlayList().get(0);
        assertEquals("Mine", mine.getTitle());
        assertEquals(Arrays.asList("Sundown", "Sunny"), PlaylistsTest.titles(playlists.getPlayListSongs(mine.getId())));
    }

    @Test
    public void deleteTakesTheRowOffAndFastScrollShowsSongLettersOnly() {
        FastScrollRecyclerView scroll = (FastScrollRecyclerView) list;
        // At the top of the list, where the header and folder rows sit, fast scroll names no
        // letter; at the end it names S from the song titles.
        assertEquals("", scroll.scrollToPositionAtProgress(0f));
        assertEquals("S", scroll.scrollToPositionAtProgress(1f));
        // Playing Sunny first makes the Music folder, 3 songs, the queue, so the delete can be
        // checked against it.
        tapAndGetHome(row("Sunny"));
        more("Sundown", R.id.deletesong);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSongs.screen(search);
        List<String> texts = TestSongs.texts(list);
        assertTrue(texts.toString(), texts.contains("Sunny") && !texts.contains("Sundown"));
        // The playing folder's queue loses that song alone.
        List<String> queue = PlaylistsTest.titles(MusicPreferance.playlist);
        assertTrue(queue.toString(), queue.size() == 2 && queue.contains("Sunny") && !queue.contains("Sundown"));
    }
}
