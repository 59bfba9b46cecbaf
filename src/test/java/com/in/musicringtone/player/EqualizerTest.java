/*
 * Checks the equalizer dialog opened from Home's toolbar, reading band levels back from
 * MediaController.mEqualizer. Each test starts from TestSongs.freshApp with two songs, and most
 * play Beta before the dialog opens. Presets are tapped in the dialog's grid, and sliders are
 * found by their position inside the sandip layout. The tests expect the chosen preset and custom
 * slider values to survive a new app start and a change of song.
 */
package com.in.musicringtone.player;

import android.media.audiofx.Equalizer;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.SeekBar;

import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EqualizerTest {
    /**
     * Added again after every freshApp call, including the restart inside the first test.
     */
    private static final String[] SONGS = {"/storage/emulated/0/Music/a.mp3|Alpha|Ann|200", "/storage/emulated/0/Music/b.mp3|Beta|Ben|180"};
    private Home home;
    private View dialog;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        TestSongs.add(SONGS);
        startAndPlay();
    }

    private void startAndPlay() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
        PlayingTest.tap(home, "Music");
        PlayingTest.tap(home, "Beta");
    }

    private void openDialog() {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.home_equalizer, 0);
        TestSongs.screen(home);
        // The dialog is looked up as the DialogFragment tagged eq, so its view is re-read on each
        // open.
        dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("eq")).getView();
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
        TestSongs.screen(home);
    }

    private void preset(String name) {
        GridView grid = (GridView) dialog.findViewById(R.id.gridView1);
        View cell = TestSongs.find(grid, name);
        // Clicks the cell whose text is the preset name, passing its child index as the position,
        // so the cell must already be laid out.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        TestSongs.screen(home);
    }

    private SeekBar slider(int band) {
        // Band rows sit at children 2, 4, 6 and on of sandip, each with its SeekBar as child 1;
        // for example, band 3 is child 8.
        return (SeekBar) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.sandip)).getChildAt(2 + 2 * band)).getChildAt(1);
    }

    private short level(int band) {
        return MediaController.mEqualizer.getBandLevel((short) band);
    }

    @Test
    public void aPresetSetsTheBandsAndStaysChosen() throws Exception {
        openDialog();
        assertTrue(((Checkable) dialog.findViewById(R.id.switchDeviceEQ)).isChecked());
        tap(R.id.imgSystemEQ);
        // The system equalizer button is expected to toast here rather than open anything.
        assertEquals("No System Equilizer found..", ShadowToast.getTextOfLatestToast());

        tap(R.id.switchCustomeEQ);
        assertFalse(((Checkable) dialog.findViewById(R.id.switchDeviceEQ)).isChecked());
        assertTrue(MediaController.mEqualizer.getEnabled());
        preset("Bass Booster");
        // Bass Booster is expected to set band 0 to 1200 and band 1 to 800, and to store grid
        // position 6 as the chosen preset.
        assertEquals(1200, level(0));
        assertEquals(800, level(1));
        assertEquals(6, MusicPreferance.getEqualizerSelectedPositiom(home));

        // The app starts again on the same phone.
        TestSongs.freshApp();
        TestSongs.add(SONGS);
        startAndPlay();
        // After the restart, the effect is enabled with the same levels before the dialog is even
        // opened.
        assertTrue(MediaController.mEqualizer.getEnabled());
        assertEquals(1200, level(0));
        assertEquals(800, level(1));
        openDialog();
        tap(R.id.switchDeviceEQ);
        assertFalse(MediaController.mEqualizer.getEnabled());
        // Switching to the device equalizer disables the custom effect and stores false as the
        // type.
        assertFalse(MusicPreferance.getEQType(home));
    }

    @Test
    public void aPresetChosenBeforeAnySongIsWhatTheFirstSongPlaysWith() throws Exception {
        TestSongs.freshApp();
        TestSongs.add(SONGS);
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
        openDialog();
        // The preset is chosen while nothing plays, and the first song played later is expected to
        // get it.
        tap(R.id.switchCustomeEQ);
        preset("Treble Booster");
        PlayingTest.tap(home, "Music");
        PlayingTest.tap(home, "Beta");
        assertTrue(MediaController.mEqualizer.getEnabled());
        assertEquals(800, level(3));
        assertEquals(1200, level(4));
    }

    @Test
    public void aCustomSliderMovesItsBandAndIsKept() {
        // Robolectric's equalizer reports a 0..0 level range; a phone's may run from -12 to +12 dB.
        MediaController.mEqualizer.setParameter(Equalizer.PARAM_LEVEL_RANGE,
                ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1200).putShort((short) 1200).array());
        openDialog();
        tap(R.id.switchCustomeEQ);
        preset("Custom 2");
        assertTrue(slider(0).isEnabled());
        // Progress is the level plus 1200 over the -1200 to 1200 range, so a flat band of 0 shows
        // as 1200.
        assertEquals(1200, slider(1).getProgress());
        // Progress 2200 minus the 1200 offset gives level 1000, which is also stored under Custom2
        // for band 0.
        slider(0).setProgress(2200);
        assertEquals(1000, level(0));
        assertEquals(1000, MusicPreferance.getEqualizerValue(home, "Custom2", 0));

        // Next plays Alpha, and the custom band level carries over to it.
        home.findViewById(R.id.home_next).performClick();
        assertEquals("Alpha", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(1000, level(0));

        preset("Party");
        // A fixed preset disables the sliders; going back to Custom 2 shows its saved progress
        // again.
        assertFalse(slider(0).isEnabled());
        preset("Custom 2");
        assertEquals(2200, slider(0).getProgress());
    }
}
