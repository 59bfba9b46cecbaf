/*
 * Groups the app's shared constants into nested classes: a "not provided" sentinel pair, support
 * contact strings, a permission code, preference key names and four sets of menu index numbers.
 * Nothing here holds state or logic. CustomAlertDialogue reads VALUE_NOT_PROVIDED to tell when a
 * button colour was left out.
 */
package com.in.musicringtone.player.util;

public class Constants {
    /**
     * Marks an int argument as omitted. CustomAlertDialogue skips any colour equal to it, and
     * since opaque white (0xFFFFFFFF) is also -1 as an int, that colour cannot be applied through
     * it.
     */
    public static final int VALUE_NOT_PROVIDED = -1 ;
    /**
     * The string sentinel is null, so it must be compared with == or a null check; calling equals
     * on it throws a NullPointerException.
     */
    public static final String VALUE_NOT_PROVIDED_STRING = null;

    public class ACRA{
        public static final String CRASH_REPORT_EMAIL_ID = "support@mail.example" ;
    }
    public class EMAIL {
        public static final String MAIL_ID = "support@mail.example";
        public static final String CHOOSE_EMAIL_CLIENT_TITLE = "Choose an Email client:";
    }

    public class PERMISSIONS {
        public static final int CODE_WRITE_SETTINGS_PERMISSION = 101;

    }

    /**
     * Each key's text is its constant name without the PREF_ prefix.
     */
    public class Preferences {
        public static final String PREF_DISPLAY_MENU_GENRES = "DISPLAY_MENU_GENRES";
        public static final String PREF_DISPLAY_MENU_PLAYLIST = "DISPLAY_MENU_PLAYLIST";
        public static final String PREF_DISPLAY_MENU_ARTIST = "DISPLAY_MENU_ARTIST";
        public static final String PREF_DISPLAY_MENU_ALBUMS = "DISPLAY_MENU_ALBUMS";
        public static final String PREF_DISPLAY_MENU_ALLSONGS = "DISPLAY_MENU_ALLSONGS";
        public static final String PREF_APP_OPEN_FIRST_TIME = "APP_OPEN_FIRST_TIME";

    }



    /**
     * Within each index group the values run from 0 with no gaps: 0 to 8 here, 0 to 5 in
     * AllSongIndex and 0 to 4 in the other two. A new entry takes the next number, or the rest
     * must be renumbered.
     */
    public class BoomMenuIndex {
        public static final int FAVORITE = 0;
        public static final int OTHER_APP = 1;
        public static final int MENU_LIST = 2;
        public static final int CHOOSE_THEME = 3;
        public static final int SLEEP_TIMER = 4;
        public static final int SELECT_LIBRARY_ORDER = 5;
        public static final int VOLUME = 6;
        public static final int RATE_THIS_APP = 7;
        public static final int EQUILIZER = 8;
    }

    public class AllSongIndex {
        public static final int SHARE = 0;
        public static final int SET_AS_RINGTONE = 1;
        public static final int ADD_TO_PLAYLIST = 2;
        public static final int DELETE_SONG = 3;
        public static final int SONG_DETAIL = 4;
        public static final int CREATE_NEW_PLAYLIST = 5;
    }

    /**
     * Values overlap across groups (SHARE is 1 here but 0 in PlaylistIndex), so a value means
     * something only within its own group.
     */
    public class RingtoneIndex {
        public static final int ADD_TO_FAVOURITE = 0;
        public static final int SHARE = 1;
        public static final int ADD_TO_PLAYLIST = 2;
        public static final int DELETE_SONG = 3;
        public static final int SONG_DETAIL = 4;
    }

    public class PlaylistIndex {
        public static final int SHARE = 0;
        public static final int SET_AS_RINGTONE = 1;
        public static final int REMOVE_TO_PLAYLIST = 2;
        public static final int DELETE_SONG = 3;
        public static final int SONG_DETAIL = 4;
    }
}
