/*
 * Two static helpers: one applies a theme from THEMES chosen by index, the other formats a length
 * in whole seconds for display.
 */
package com.in.musicringtone.player.phonemidea;

import android.content.Context;

import com.in.musicringtone.player.R;

public class MYPlayerUtility {
    /** The app's themes by index; THEME in the "VALUES" preferences picks one, 10 by default. */
    public static final int[] THEMES = {R.style.AppTheme_0, R.style.AppTheme_1, R.style.AppTheme_2, R.style.AppTheme_3,
            R.style.AppTheme_4, R.style.AppTheme_5, R.style.AppTheme_6, R.style.AppTheme_7, R.style.AppTheme_8,
            R.style.AppTheme_9, R.style.AppTheme_10, R.style.AppTheme_11};

    public static void settingTheme(Context context, int theme) {
        // Any index outside 0 to 11, such as -1 or 12, falls back to index 10.
        context.setTheme(THEMES[theme >= 0 && theme < THEMES.length ? theme : 10]);
    }

    /** "m:ss" for a length in whole seconds, e.g. 185 gives "3:05". */
    public static String getAudioDuration(long seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
