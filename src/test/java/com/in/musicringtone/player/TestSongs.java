package com.in.musicringtone.player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProviderStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Fills the media stand-in with songs that Robolectric's MediaPlayer can play, and reads screens. */
public class TestSongs {
    public static void registerProvider() {
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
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
            values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(field[3]) * 1000);
            values.put(MediaStore.Audio.Media.ALBUM, field.length > 4 ? field[4] : null);
            values.put(MediaStore.Audio.Media.GENRE, field.length > 5 ? field[5] : null);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            playable(field[0], Integer.parseInt(field[3]));
        }
    }

    public static void playable(String path, int seconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
