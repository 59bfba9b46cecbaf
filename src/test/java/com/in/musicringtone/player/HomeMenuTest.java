/*
 * Drives Home's toolbar menu in the pro setup with two seeded songs. It covers hiding tabs,
 * reordering them, choosing a theme, and the entries that open screens, the store, the volume
 * control or the equalizer. menu fires an entry and hands back the latest dialog, and pick and ok
 * then click its rows and its positive button. Each helper lays the screen out afterwards so the
 * assertions see the result. Tab titles are read from the tabs view, the order from
 * MusicPreferance and the theme from the VALUES preferences.
 */
package com.in.musicringtone.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

import com.in.musicringtone.player.childfragment.ChildFragmentArtists;
import com.in.musicringtone.player.fragments.FragmentEqualizerDialog;
import com.in.musicringtone.player.fragments.FragmentFevorite;
import com.in.musicringtone.player.manager.MusicPreferance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMenuTest {
    /**
     * The full tab row once the pro setup is on; FOLDER and RINGTONES are the two shown without
     * it.
     */
    private static final List<String> ALL_TABS = Arrays.asList("FOLDER", "RINGTONES", "All SONGS", "PLAYLIST", "ALBUMS", "ARTISTS", "GENRES");
    private ActivityController<Home> controller;
    private Home home;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        TestSongs.setPro();
        TestSongs.add("/storage/emulated/0/Music/a.mp3|Alpha|Ann|200|Al|Rock", "/storage/emulated/0/Music/b.mp3|Beta|Ben|180|Bl|Pop");
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        TestSongs.screen(home);
    }

    /** Runs the menu entry and returns the dialog it shows. */
    private AlertDialog menu(int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        TestSongs.screen(home);
        // getLatestDialog gives the last dialog shown in the test, not necessarily one this entry
        // opened, so callers of entries that open no dialog ignore the result.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private void pick(AlertDialog dialog, int... rows) {
        for (int row : rows)
            dialog.getListView().performItemClick(null, row, row);
        TestSongs.screen(home);
    }

    private void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSongs.screen(home);
    }

    private List<String> tabs() {
        return TestSongs.texts(home.findViewById(R.id.tabs));
    }

    @Test
    public void aHiddenTabLeavesTheTabHost() {
        assertEquals(ALL_TABS, tabs());
        AlertDialog dialog = menu(R.id.home_menu_list);
        // Row 2 clears ALBUMS, as the tab list after OK shows, and the pager drops to six pages.
        pick(dialog, 2);
        ok(dialog);
        assertEquals(Arrays.asList("FOLDER", "RINGTONES", "All SONGS", "PLAYLIST", "ARTISTS", "GENRES"), tabs());
        assertEquals(6, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        // A freshly opened menu still shows the row unticked, so the choice was stored and not
        // only applied.
        assertFalse(menu(R.id.home_menu_list).getListView().isItemChecked(2));

        // Back to the same list from a screen put over it: it makes its view and tabs again.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new Fragment()).addToBackStack(null).commit();
        TestSongs.screen(home);
        home.onBackPressed();
        TestSongs.screen(home);
        assertEquals(Arrays.asList("FOLDER", "RINGTONES", "All SONGS", "PLAYLIST", "ARTISTS", "GENRES"), tabs());
        // With ALBUMS gone, adapter position 4 is ARTISTS in the rebuilt pager too.
        assertTrue(((FragmentStatePagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(4) instanceof ChildFragmentArtists);
    }

    @Test
    public void libraryOrderMovesATabUpButNeverTheTrialOnes() {
        AlertDialog dialog = menu(R.id.home_library_order);
        // Clicking rows 1, 2 and 5 then OK leaves positions 0 and 1, the trial tabs, in place and
        // swaps ALBUMS and ARTISTS, as the order array shows.
        pick(dialog, 1, 2, 5);
        ok(dialog);
        assertArrayEquals(new int[]{0, 1, 2, 3, 5, 4, 6}, MusicPreferance.getTabOrder(home));
        assertEquals(Arrays.asList("FOLDER", "RINGTONES", "All SONGS", "PLAYLIST", "ARTISTS", "ALBUMS", "GENRES"), tabs());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The adapter follows the stored order too, so page 4 is the artists page.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(4) instanceof ChildFragmentArtists);
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving with resolveRefs true leaves the final colour in data rather than a resource
        // reference.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void aChosenThemeRestartsHomeAndTheSearchInIt() {
        pick(menu(R.id.home_choose_theme), 2);
        // 10 is only the fallback for a missing key, so reading 2 proves the pick was saved.
        assertEquals(2, home.getSharedPreferences("VALUES", Context.MODE_PRIVATE).getInt("THEME", 10));
        // The theme change restarts Home, so the current instance is taken from the controller
        // again before any colour is read.
        home = controller.get();
        TestSongs.screen(home);
        assertEquals(Color.parseColor("#7B1FA2"), colorPrimary(home));
        assertEquals(Color.parseColor("#7B1FA2"), ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor());

        menu(R.id.home_search);
        Intent search = shadowOf(home).getNextStartedActivity();
        // The search screen is built from the very intent Home started, and it must carry the
        // chosen theme too.
        assertEquals(Color.parseColor("#7B1FA2"), colorPrimary(Robolectric.buildActivity(SearchActivity.class, search).setup().get()));
    }

    @Test
    public void theOtherEntriesOpenTheirScreens() {
        menu(R.id.home_favorite);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentFevorite);
        assertEquals("Favorite", home.getTitle());

        menu(R.id.home_other_app);
        // The store entries start activities with market links, and only their data strings are
        // compared.
        assertEquals("market://search?q=pub:Music Ringtone Folder Player", shadowOf(home).getNextStartedActivity().getDataString());
        menu(R.id.home_rate);
        assertEquals("market://details?id=com.in.musicringtone.player", shadowOf(home).getNextStartedActivity().getDataString());

        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        menu(R.id.home_volume);
        // The volume entry leaves the music stream level as it was.
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        menu(R.id.home_equalizer);
        // The equalizer shows as a dialog fragment under the tag eq rather than in the fragment
        // container.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("eq") instanceof FragmentEqualizerDialog);
    }
}
