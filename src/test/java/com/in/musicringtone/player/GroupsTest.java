/*
 * Checks Home's album, artist and genre tabs in the pro setup against five seeded songs. Each tab
 * lists its groups with song counts, and tapping a group queues that group's songs and starts the
 * first one. setUp seeds the songs and builds Home, and openTab taps a tab and finds the page now
 * in view. check compares the rows, taps one, and reads the queue from MusicPreferance.playlist
 * and the playing song from MediaController.
 */
package com.in.musicringtone.player;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        TestSongs.setPro();
        // Each entry's fields run path, title, artist, duration, album, genre, as the tab rows
        // below bear out. Ring sits in Ringtones with a length of 5 and shows in no group, and
        // Delta has neither album nor genre.
        TestSongs.add("/storage/emulated/0/Music/a.mp3|Alpha|Ann|200|Blue|Jazz",
                "/storage/emulated/0/Music/b.mp3|Beta|Ben|180|Red|Rock",
                "/storage/emulated/0/Music/c.mp3|Gamma|Ann|300|Blue|Rock",
                "/storage/emulated/0/Ringtones/r.mp3|Ring|Ann|5|Blue|Jazz", "/storage/emulated/0/Music/d.mp3|Delta|Dan|100");
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
    }

    /** Taps the tab with that title and returns the list of the page it shows. */
    private ViewGroup openTab(String title) {
        // The tab views sit in the first child of the tabs view, one per title, and every tab
        // whose texts hold the title gets a click.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++)
            if (TestSongs.texts(strip.getChildAt(i)).contains(title))
                strip.getChildAt(i).performClick();
        TestSongs.screen(home);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The pager keeps neighbouring pages as children too, so child order alone does not tell
        // which page is current.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // the smooth scroll does not run here: the page is found by its place
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
                return (ViewGroup) page.findViewById(R.id.recyclerview_list);
        }
        throw new AssertionError("no page for " + title);
    }

    /** Checks the rows of the tab, taps one and checks that its songs are queued and the first plays. */
    private ViewGroup check(String tab, List<String> rows, int tap, String... queued) {
        ViewGroup list = openTab(tab);
        // As the expected lists show, texts yields two strings per row, the name then the count.
        // tap indexes rows, not strings, so in the artists case 1 is Ben.
        assertEquals(rows, TestSongs.texts(list));
        list.getChildAt(tap).performClick();
        TestSongs.screen(home);
        List<String> titles = new ArrayList<>();
        for (SongDetail song : MusicPreferance.playlist)
            titles.add(song.getTitle());
        // Sorted so the expected titles can be given alphabetically, whatever order the queue
        // holds them in.
        Collections.sort(titles);
        assertEquals(Arrays.asList(queued), titles);
        assertEquals(MusicPreferance.playlist.get(0), MediaController.getInstance().getPlayingSongDetail());
        assertTrue(MediaController.getInstance().isPlayingAudio(MusicPreferance.playlist.get(0)));
        return list;
    }

    /** Short sounds are left out, a song without an album is under "Unknown", the playing album is marked. */
    @Test
    public void albumsTabListsAlbumsAndPlaysOne() {
        // Row 0 is Blue, holding Alpha and Gamma but not Ring, so tapping it plays a Blue song and
        // row 1, Red, keeps its mark hidden.
        ViewGroup list = check("ALBUMS", Arrays.asList("Blue", "2 Songs", "Red", "1 Songs", "Unknown", "1 Songs"), 0, "Alpha", "Gamma");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgplay).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgplay).getVisibility());
    }

    @Test
    public void artistsTabListsArtistsAndPlaysOne() {
        check("ARTISTS", Arrays.asList("Ann", "2 Songs", "Ben", "1 Songs", "Dan", "1 Songs"), 1, "Beta");
    }

    @Test
    public void genresTabListsGenresAndPlaysOne() {
        // Rock gathers Beta and Gamma, while Jazz counts one song because Ring's is dropped.
        check("GENRES", Arrays.asList("Jazz", "1 Songs", "Rock", "2 Songs", "Unknown", "1 Songs"), 1, "Beta", "Gamma");
    }
}
