/*
 * Robolectric tests for RingtonePicker as another app reaches it through
 * RingtoneManager.ACTION_RINGTONE_PICKER. Its list shows only the sounds in the Ringtones folder,
 * and a tap hands back a media row as the result. The row menu, the preview button and up act
 * without finishing the picker, while back cancels it. setUp fills the media rows before building
 * the activity, so the list loads them on its first pass.
 */
package com.in.musicringtone.player;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingtonePickerTest {
    private RingtonePicker picker;
    private ViewGroup list;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        // A fresh process: Home has not run, so nothing has set up the image loader.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        // Song sits in Music; Bell and Chime sit in Ringtones and last 5 and 7 seconds.
        TestSongs.add("/storage/emulated/0/Music/song.mp3|Song|Ann|200", "/storage/emulated/0/Ringtones/bell.mp3|Bell|Ben|5",
                "/storage/emulated/0/Ringtones/chime.ogg|Chime|Cy|7");
        // Another app asks for a ringtone: the manifest's filter leads the action here.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Resolving the intent checks that the manifest routes the picker action to this activity
        // before the test builds it with that intent.
        assertEquals(RingtonePicker.class.getName(),
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        picker = Robolectric.buildActivity(RingtonePicker.class, intent).setup().get();
        TestSongs.screen(picker);
        list = (ViewGroup) picker.findViewById(R.id.recyclerview);
    }

    /**
     * Returns the first row whose texts include the title; it fails with the list's shown texts
     * when none does.
     */
    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (TestSongs.texts(list.getChildAt(i)).contains(title))
                return list.getChildAt(i);
        throw new AssertionError(title + " not in " + TestSongs.texts(list));
    }

    @Test
    public void tapOnASoundReturnsItsMediaStoreRow() {
        List<String> texts = TestSongs.texts(list);
        // Only the Ringtones folder's sounds are offered, so Song is absent.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bell", "Chime")) && !texts.contains("Song"));

        row("Bell").performClick();
        // A tap ends the picker with RESULT_OK and puts the picked URI in
        // EXTRA_RINGTONE_PICKED_URI.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        Cursor row = picker.getContentResolver().query(picked, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null, null);
        assertTrue(row.moveToFirst());
        // the copy in the Ringtones folder is picked; the sound keeps its own row
        assertEquals(TestSongs.ringtoneCopy("bell.mp3"), row.getString(0));
        assertEquals("Bell", row.getString(1));
        row.close();
        // The original sound's row still answers to the same id after the copy is made.
        assertEquals(2, TestSongs.mediaId("/storage/emulated/0/Ringtones/bell.mp3"));
    }

    @Test
    public void theMoreIconOpensTheRowMenu() {
        TestSongs.popupItem(row("Bell").findViewById(R.id.img_more), R.id.sharesong);
        assertEquals("/storage/emulated/0/Ringtones/bell.mp3", TestSongs.shared(shadowOf(picker).getNextStartedActivity()));
        // With write-settings denied, set ringtone sends the user to the system permission screen
        // and the picker stays open.
        TestSongs.canWriteSettings(false);
        TestSongs.popupItem(row("Bell").findViewById(R.id.img_more), R.id.setringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void playIconPreviewsTheSound() {
        row("Chime").findViewById(R.id.img_play_song).performClick();
        TestSongs.idle();
        DialogFragment preview = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("fragment_color_chooser");
        assertTrue(TestSongs.texts(preview.getView()).contains("Chime"));
        // The seek bar's max is the duration in milliseconds: 7 seconds × 1000 = 7000.
        assertEquals(7000, ((SeekBar) preview.getView().findViewById(R.id.dialog_music_player_seek)).getMax());
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void backCancelsAndUpOpensHome() {
        Toolbar toolbar = (Toolbar) picker.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the up arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertEquals(Home.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // Back, unlike up, cancels the pick.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
