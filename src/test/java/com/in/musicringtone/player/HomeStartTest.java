/*
 * Starts Home on a fresh install without the pro setting. It checks that only the two trial tabs
 * are offered and that the folder tab lists one row per music folder with its song count, leaving
 * the Ringtones folder out.
 */
package com.in.musicringtone.player;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {
    @Test
    public void freshInstallShowsTheTrialTabsAndOneRowPerMusicFolder() throws Exception {
        TestSongs.freshApp();
        TestSongs.add("/storage/emulated/0/Music/a.mp3|Alpha|Ann|200", "/storage/emulated/0/Music/b.mp3|Beta|Ben|180",
                "/storage/emulated/0/Podcasts/c.mp3|Gamma|Cy|300", "/storage/emulated/0/Ringtones/r.ogg|Ring|Rea|5");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Without setPro the pager holds only two pages.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> texts = TestSongs.texts(home.findViewById(R.id.tabs));
        assertEquals("FOLDER", texts.get(0));
        assertEquals("RINGTONES", texts.get(1));
        // Child 0 is taken as the folder page, since no tab was tapped and no page scrolled.
        List<String> folderTab = TestSongs.texts(pager.getChildAt(0));
        assertTrue(folderTab.toString(), folderTab.containsAll(java.util.Arrays.asList("Music", "2 Songs", "Podcasts", "1 Songs")));
        // The Ringtones folder gets no row even though it holds a seeded song.
        assertTrue(folderTab.toString(), !folderTab.contains("Ringtones"));
    }
}
