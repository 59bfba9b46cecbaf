/*
 * Runs the main screen. onCreate applies the saved theme, copies the ringtone, size and equalizer
 * settings into MusicPreferance statics and hands MediaController this activity. It then puts
 * either a search hand-off list or the folder list into R.id.fragment. The now-playing panel is
 * fed two ways: the song lists call loadSongsDetails just before starting a song, and a 500 ms
 * handler loop, running from onResume to onPause, pulls play state and position from
 * MediaController through refreshPanel. Overflow items are turned into Constants.BoomMenuIndex
 * positions and dispatched by onMenuIndex to dialogs, store links, the volume UI and the
 * equalizer. The menu-list and library-order dialogs save their result and then replace the
 * content with a fresh folder fragment.
 */
package com.in.musicringtone.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.in.musicringtone.player.fragments.FragmentAllFolders;
import com.in.musicringtone.player.fragments.FragmentEqualizerDialog;
import com.in.musicringtone.player.fragments.FragmentFevorite;
import com.in.musicringtone.player.fragments.FtagmentSongByFolder;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.manager.processTimerReceiver;
import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.MYPlayerUtility;
import com.in.musicringtone.player.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The launcher: a toolbar, the fragment container R.id.fragment and the now-playing panel.
 */
public class Home extends AppCompatActivity {
    private static final String TAG = "Home";
    /**
     * Used as the publisher query in the store search opened by the "other apps" item.
     */
    private static final String PUBLISHER_NAME = "Music Ringtone Folder Player";

    /**
     * True while the now-playing panel is expanded. The song lists read it on BACK and then pass
     * the press to onBackPressed, which collapses the panel.
     */
    public static boolean isExpand;

    /**
     * Overflow item ids, each at the position of its Constants.BoomMenuIndex value.
     */
    private static final int[] MENU_IDS = {R.id.home_favorite, R.id.home_other_app, R.id.home_menu_list,
            R.id.home_choose_theme, R.id.home_sleep_timer, R.id.home_library_order, R.id.home_volume,
            R.id.home_rate, R.id.home_equalizer};

    /**
     * Indexed by the tab ids that MusicPreferance.getTabOrder returns, so id 0 is FOLDER and id 6
     * is GENRES.
     */
    private static final String[] TAB_TITLES = {"FOLDER", "RINGTONES", "All SONGS", "PLAYLIST", "ALBUMS", "ARTISTS", "GENRES"};
    /**
     * Parallel to TIMER_MINUTES: the position picked in the sleep timer dialog selects both, and
     * position 0 cancels the alarm instead of setting one.
     */
    private static final String[] TIMER_NAMES = {"Off", "10 minutes", "20 minutes", "30 minutes", "60 minutes"};
    private static final int[] TIMER_MINUTES = {0, 10, 20, 30, 60};
    /**
     * Number of theme choices offered; the chosen 0-based index, 0 to 11, is saved under "THEME"
     * and applied by MYPlayerUtility.settingTheme.
     */
    private static final int THEME_COUNT = 12;
    /** By MusicPreferance.getShuffelState: 0 off, 1 the playing list, 2 all songs. */
    private static final String[] SHUFFLE_NAMES = {"Shuffle: off", "Shuffle: list", "Shuffle: all songs"};

    private SharedPreferences preferences;
    private SlidingUpPanelLayout slidingLayout;
    private ImageView imgAlbumArt, imgPlayPause;
    private TextView txtTitle, txtArtist;
    private SeekBar seekBar;
    /**
     * True while the user drags the seek bar, so the periodic refresh does not move the thumb out
     * from under the finger.
     */
    private boolean isTracking;
    private DisplayImageOptions options;
    /** The song last shown in the panel; played when play is tapped before anything is loaded. */
    private SongDetail panelSong;

    /**
     * Created while the activity is constructed on the main thread, so tick runs on the UI thread
     * and may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 500 ms; only onPause removes it, which is what stops the loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refreshPanel();
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before the layout is inflated, like the other screens do it.
        preferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        // Index 10 is the default when no theme was saved; the theme dialog preselects the same
        // default.
        MYPlayerUtility.settingTheme(this, preferences.getInt("THEME", 10));
        super.onCreate(savedInstanceState);
        // These statics are read by other screens; for example, ChildFragmentAlbum drops songs
        // whose length is not greater than MusicPreferance.duration.
        MusicPreferance.duration = MusicPreferance.getRingtoneDuration(this);
        MusicPreferance.sizeLimit = MusicPreferance.getSongSizeLimit(this);
        MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(this);
        // The kept preset's levels, which the equalizer dialog saved under "save".
        MusicPreferance.playingEqualizerValue = MusicPreferance.getEqualizerSaveData(this, "save");
        MediaController.getInstance().setAppContext(this);
        setContentView(R.layout.activity_home);

        // A theme change calls recreate(), which runs onCreate again; the check keeps the
        // process-wide loader from being initialised twice.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // The default album art is shown while loading, when a song has no art and when loading
        // fails.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_album_art)
                .showImageForEmptyUri(R.mipmap.bg_default_album_art)
                .showImageOnFail(R.mipmap.bg_default_album_art)
                .cacheInMemory(true)
                .build();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run after setContentView, because it looks up the panel's views in the inflated
        // layout.
        setupPanel();

        // SearchActivity and RingtonePicker hand over a folder (and maybe a song) to open.
        Intent intent = getIntent();
        if (intent.hasExtra("isSearchData")) {
            SongDetail song = (SongDetail) intent.getSerializableExtra("songDetail");
            FolderDetail folder = (FolderDetail) intent.getSerializableExtra("folderDetail");
            // The "search" argument tells the folder song list that it was opened from a hand-off
            // rather than from the folder list.
            showFragment(FtagmentSongByFolder.newInstance(song, folder, "search", this));
        } else {
            showFragment(new FragmentAllFolders());
        }
    }

    private void setupPanel() {
        // isExpand is static and outlives a recreated activity, so it is reset to match the
        // panel's starting state.
        isExpand = false;
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.home_sliding_layout);
        imgAlbumArt = (ImageView) findViewById(R.id.home_album_art);
        imgPlayPause = (ImageView) findViewById(R.id.home_play_pause);
        txtTitle = (TextView) findViewById(R.id.home_title);
        txtArtist = (TextView) findViewById(R.id.home_artist);
        seekBar = (SeekBar) findViewById(R.id.home_seekbar);

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // Only the EXPANDED state counts; an anchored or dragging panel leaves isExpand
                // false, so BACK then leaves the screen instead of collapsing.
                isExpand = newState == SlidingUpPanelLayout.PanelState.EXPANDED;
            }
        });

        imgPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaController controller = MediaController.getInstance();
                SongDetail playing = controller.getPlayingSongDetail();
                // With nothing loaded in the controller, play starts the song last shown in the
                // panel; if no song has been shown yet, the tap does nothing.
                if (playing == null) {
                    if (panelSong != null) {
                        controller.playAudio(panelSong);
                    }
                } else if (controller.isAudioPaused()) {
                    controller.resumeAudio(playing);
                } else {
                    controller.pauseAudio(playing);
                }
                // Updates the icon and position at once instead of waiting up to 500 ms for the
                // next tick.
                refreshPanel();
            }
        });
        findViewById(R.id.home_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaController.getInstance().playNextSong();
                refreshPanel();
            }
        });
        findViewById(R.id.home_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaController.getInstance().playPreviousSong();
                refreshPanel();
            }
        });
        final TextView txtShuffle = (TextView) findViewById(R.id.home_shuffle);
        txtShuffle.setText(SHUFFLE_NAMES[MusicPreferance.getShuffelState(this)]);
        txtShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through 0, 1, 2 and back: from 2, (2 + 1) % 3 gives 0.
                int state = (MusicPreferance.getShuffelState(Home.this) + 1) % SHUFFLE_NAMES.length;
                MusicPreferance.setShuffelState(Home.this, state);
                // The new state is both saved and pushed to the controller, so the current
                // playback follows it without a restart.
                MediaController.getInstance().changeShuffleState(state);
                txtShuffle.setText(SHUFFLE_NAMES[state]);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isTracking = false;
                SongDetail playing = MediaController.getInstance().getPlayingSongDetail();
                // A zero max means the duration is unknown, and dividing by it is skipped;
                // otherwise the fraction is progress over max, e.g. 30000 / 120000 = 0.25.
                if (playing != null && bar.getMax() > 0) {
                    MediaController.getInstance().seekToProgress(playing, bar.getProgress() / (float) bar.getMax());
                }
            }
        });
    }

    /**
     * Shows the song about to play in the panel. The lists call this just before they start it.
     */
    public void loadSongsDetails(SongDetail songDetail) {
        Log.i(TAG, "loadSongsDetails() called for " + songDetail);
        // Remembered so refreshPanel can tell when the controller has moved to another song, and
        // so play can start this song when nothing is loaded.
        panelSong = songDetail;
        txtTitle.setText(songDetail.getTitle());
        txtArtist.setText(songDetail.getArtist());
        // The album art is fetched from the media store by the song's id.
        ImageLoader.getInstance().displayImage("content://media/external/audio/media/" + songDetail.getId() + "/albumart",
                imgAlbumArt, options);
        // Shows pause because the caller is about to start the song; the next tick corrects it
        // from the controller's real state.
        imgPlayPause.setImageResource(R.drawable.ic_pause);
    }

    /**
     * Follows the controller: a new song, the play/pause state and the position.
     */
    private void refreshPanel() {
        MediaController controller = MediaController.getInstance();
        SongDetail playing = controller.getPlayingSongDetail();
        if (playing == null) {
            // When nothing is loaded, the panel keeps whatever it last showed.
            return;
        }
        // Songs are compared by id, so another SongDetail object for the same song does not reload
        // the art; a new id, e.g. after next or after the song ends, does.
        if (panelSong == null || panelSong.getId() != playing.getId()) {
            loadSongsDetails(playing);
        }
        imgPlayPause.setImageResource(controller.isAudioPaused() ? R.drawable.ic_play : R.drawable.ic_pause);
        if (!isTracking) {
            // Max is set before progress because SeekBar clamps progress to the current max; the
            // other order could cut the position short when a longer song starts.
            seekBar.setMax(controller.getDurationMs());
            seekBar.setProgress(controller.getPlayingPositionMs());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh loop; the first refresh runs as soon as the queue is free.
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        // Stops the loop so it does not keep running, and holding the activity, while the screen
        // is hidden.
        handler.removeCallbacks(tick);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The first BACK press collapses an expanded panel; only a press with the panel collapsed
        // reaches the default handling.
        if (isExpand) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // Set here as well as in the state listener, so a second quick BACK press does not try
            // to collapse again.
            isExpand = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search is not in MENU_IDS, so it is checked before the index lookup.
        if (id == R.id.home_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        // The array position, not the item id, is passed on, so MENU_IDS must stay in the same
        // order as the Constants.BoomMenuIndex values.
        for (int i = 0; i < MENU_IDS.length; i++) {
            if (MENU_IDS[i] == id) {
                onMenuIndex(i);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    void onMenuIndex(int index) {
        Log.i(TAG, "onMenuIndex() called for index : " + index);
        switch (index) {
            case Constants.BoomMenuIndex.FAVORITE:
                // No "Favourite" argument: the screen lists favourites of every kind.
                showFragment(FragmentFevorite.newInstance(index, this));
                setTitle("Favorite");
                break;
            case Constants.BoomMenuIndex.OTHER_APP:
                openStore("market://search?q=pub:" + PUBLISHER_NAME);
                break;
            case Constants.BoomMenuIndex.MENU_LIST:
                showMenuListDialog();
                break;
            case Constants.BoomMenuIndex.CHOOSE_THEME:
                showThemeDialog();
                break;
            case Constants.BoomMenuIndex.SLEEP_TIMER:
                showSleepTimerDialog();
                break;
            case Constants.BoomMenuIndex.SELECT_LIBRARY_ORDER:
                showLibraryOrderDialog();
                break;
            case Constants.BoomMenuIndex.VOLUME:
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI shows the system volume control for music without
                // changing the level.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case Constants.BoomMenuIndex.RATE_THIS_APP:
                openStore("market://details?id=" + getPackageName());
                break;
            case Constants.BoomMenuIndex.EQUILIZER:
                // Shown as a dialog over the current screen; the content fragment stays in place.
                new FragmentEqualizerDialog().show(getSupportFragmentManager(), "eq");
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // replace with no back stack entry drops the previous fragment, so BACK leaves the
        // activity instead of returning to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    private void openStore(String uri) {
        // A device with no app for the store link throws ActivityNotFoundException, which becomes
        // a short message instead of a crash.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No store app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void showMenuListDialog() {
        // The keys line up by position with the labels passed to setMultiChoiceItems below, so the
        // two arrays must keep the same order.
        final String[] keys = {Constants.Preferences.PREF_DISPLAY_MENU_ALLSONGS, Constants.Preferences.PREF_DISPLAY_MENU_PLAYLIST,
                Constants.Preferences.PREF_DISPLAY_MENU_ALBUMS, Constants.Preferences.PREF_DISPLAY_MENU_ARTIST,
                Constants.Preferences.PREF_DISPLAY_MENU_GENRES};
        final boolean[] checked = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // A missing key reads as true, so every tab is shown until the user turns it off.
            checked[i] = preferences.getBoolean(keys[i], true);
        }
        new AlertDialog.Builder(this)
                .setTitle("Menu list")
                .setMultiChoiceItems(new String[]{"ALL SONGS", "PLAYLIST", "ALBUMS", "ARTISTS", "GENRES"}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Only the local array changes here; the preferences are written
                                // only when OK is pressed, so Cancel leaves them as they were.
                                checked[which] = isChecked;
                            }
                        })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = preferences.edit();
                        for (int i = 0; i < keys.length; i++) {
                            editor.putBoolean(keys[i], checked[i]);
                        }
                        editor.apply();
                        // A new folder fragment is shown after saving, so the screen is rebuilt
                        // from the saved choices.
                        showFragment(new FragmentAllFolders());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showThemeDialog() {
        String[] names = new String[THEME_COUNT];
        for (int i = 0; i < THEME_COUNT; i++) {
            // Labels are 1-based for the user, while the saved value stays 0-based: "Theme 1" is
            // stored as 0.
            names[i] = "Theme " + (i + 1);
        }
        new AlertDialog.Builder(this)
                .setTitle("Choose theme")
                .setSingleChoiceItems(names, preferences.getInt("THEME", 10), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putInt("THEME", which).apply();
                        dialog.dismiss();
                        // recreate() runs onCreate again, which applies the saved theme before the
                        // layout is inflated.
                        recreate();
                    }
                })
                .show();
    }

    private void showSleepTimerDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Sleep timer")
                .setSingleChoiceItems(TIMER_NAMES, MusicPreferance.getTimerPosition(this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSleepTimer(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The PendingIntent must equal the one processTimerReceiver cancels: same receiver, code 0.
     */
    private void setSleepTimer(int which) {
        // The position is saved before the alarm is set or cancelled, so the dialog shows the new
        // choice next time.
        MusicPreferance.saveTimerPosition(this, which);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, new Intent(this, processTimerReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // "Off" cancels any pending alarm that matches this PendingIntent.
        if (which == 0) {
            alarmManager.cancel(sender);
        } else {
            // RTC_WAKEUP fires even while the device sleeps; for "30 minutes" the alarm is set 30
            // × 60000 = 1800000 ms from now.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIMER_MINUTES[which] * DateUtils.MINUTE_IN_MILLIS, sender);
        }
    }

    /**
     * Tapping a title moves it one place up. Ids 0 and 1 (FOLDER, RINGTONES) never move, since the
     * trial tab host shows exactly the first two ids.
     */
    private void showLibraryOrderDialog() {
        // Tab ids in display order; names is built in the same order, so row positions match order
        // positions.
        final int[] order = MusicPreferance.getTabOrder(this);
        final ArrayList<String> names = new ArrayList<>();
        for (int id : order) {
            names.add(TAB_TITLES[id]);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        new AlertDialog.Builder(this)
                .setTitle("Library order")
                .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The top row cannot move, and both the tapped id and the id above it must
                        // be above 1; with order {0,1,2,3}, tapping row 3 gives {0,1,3,2}, while
                        // tapping row 2 does nothing because id 1 sits above it.
                        if (which > 0 && order[which] > 1 && order[which - 1] > 1) {
                            int id = order[which];
                            order[which] = order[which - 1];
                            order[which - 1] = id;
                            // The titles are swapped in step with the ids so the list keeps
                            // matching order.
                            Collections.swap(names, which, which - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // saveTabOrder runs only on OK; afterwards a new folder fragment is shown
                        // so the saved order is the one used.
                        MusicPreferance.saveTabOrder(Home.this, order);
                        showFragment(new FragmentAllFolders());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
