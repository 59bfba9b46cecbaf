/*
 * Runs Home once to show it rather than to check it. It loads songs from the file named by -Dsongs
 * into the media provider, makes each one playable, lays Home out and prints the texts visible on
 * screen. It then saves a PNG of the screen to -Dpng; the 1080x1920 bitmap matches the size
 * TestSongs.screen lays the window out at.
 */
package com.in.musicringtone.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Not part of the test suite: the README's start command. Starts Home with the media stand-in
 * filled from -Dsongs=FILE, prints the text the screen shows and writes it to -Dpng=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartHome {
    @Test
    public void start() throws Exception {
        String songs = System.getProperty("songs", "stubs/sample-songs.txt");
        TestSongs.freshApp();
        MediaProviderStandIn.addSongList(RuntimeEnvironment.getApplication().getContentResolver(), songs);
        BufferedReader reader = new BufferedReader(new FileReader(songs));
        // Uses the same line format as the song file: blank lines and lines starting with # are
        // skipped, field 0 is the path and field 3 the seconds.
        for (String line; (line = reader.readLine()) != null; )
            if (!line.trim().isEmpty() && !line.startsWith("#"))
                TestSongs.playable(line.split("\\|")[0].trim(), Integer.parseInt(line.split("\\|")[3].trim()));
        reader.close();

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        View screen = TestSongs.screen(home);
        System.out.println("=== Home shows ===");
        printShown(screen);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("=== screenshot: " + png + " ===");
    }

    /** Prints the texts of the views that are on the screen, leaving out pages and panels beside or below it. */
    private static void printShown(View view) {
        // getGlobalVisibleRect is false for views outside the window, such as pager pages beside
        // the current one, so their whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printShown(((ViewGroup) view).getChildAt(i));
    }
}
