/*
 * Plays songs from Home's Music folder and checks the sliding panel's controls, the shuffle modes,
 * back handling, call and unplug pauses and the sleep timer against the MediaPlayer the app
 * creates. setUp clears PhoneStateReceiver's static flags, seeds four songs, captures every new
 * MediaPlayer through Robolectric's create listener and opens the Music folder, whose list holds
 * Alpha, Beta and Gamma. Time is advanced on the main looper so that song ends, seeks and alarms
 * run their course. The queue and the playing song are read back from MusicPreferance and
 * MediaController.
 */
package com.in.musicringtone.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.manager.PhoneStateReceiver;
import com.in.musicringtone.player.models.SongDetail;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayingTest {
    private Home home;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        // The receiver keeps its state in statics, which outlive a single test in this JVM, so
        // each test resets them to false and 0.
        for (String flag : new String[]{"wasAudioPlaying", "wasHeadSetDisConnected", "isIncoming"})
            TestSongs.setStatic(PhoneStateReceiver.class, flag, false);
        TestSongs.setStatic(PhoneStateReceiver.class, "lastState", 0);
        TestSongs.add("/storage/emulated/0/Music/a.mp3|Alpha|Ann|200", "/storage/emulated/0/Music/b.mp3|Beta|Ben|180",
                "/storage/emulated/0/Music/c.mp3|Gamma|Cy|120", "/storage/emulated/0/Podcasts/d.mp3|Delta|Dee|150");
        // Keeps the most recently created player, and the tests read playback state from it after
        // each song change.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player = mediaPlayer;
            }
        });
        home = Robolectric.buildActivity(Home.class).setup().get();
        TestSongs.screen(home);
        // Opens the Music folder so the list shows Alpha, Beta and Gamma. Delta, in Podcasts,
        // stays out, which is why the list queues below hold three songs.
        tap(home, "Music");
    }

    /** Taps the nearest clickable view around the shown text, then lays the screen out. */
    static void tap(Activity activity, String text) {
        View view = TestSongs.find(activity.getWindow().getDecorView(), text);
        // Shown text usually sits in a non-clickable child, so the climb reaches the row or button
        // that owns the click.
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        TestSongs.screen(activity);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        TestSongs.screen(home);
    }

    private String title() {
        return MediaController.getInstance().getPlayingSongDetail().getTitle();
    }

    private String shown(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The playing row's small equalizer is shown; the others' are not. */
    private boolean barsShown(String title) {
        // The row is taken as the title view's grandparent, so this relies on that layout depth.
        View row = (View) TestSongs.find(home.getWindow().getDecorView(), title).getParent().getParent();
        return row.findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE;
    }

    /** Runs to the song's end and half a second on, when the panel has followed. */
    private void playToEnd() {
        // The remaining time plus 500 ms carries the looper past the end and the follow-up
        // handling; for a song at 0 of 180000 ms that is 180500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getDuration() - player.getCurrentPosition() + 500));
        TestSongs.screen(home);
    }

    @Test
    public void aTappedSongPlaysInThePanelWhoseControlsDriveThePlayer() {
        tap(home, "Beta");
        assertEquals("Beta", title());
        assertEquals("Beta", shown(R.id.home_title));
        assertEquals("Ben", shown(R.id.home_artist));
        assertTrue(player.isPlaying());
        assertTrue(barsShown("Beta"));
        assertFalse(barsShown("Alpha"));

        // The queue is the tapped folder list, so next from Beta moves to Gamma and previous moves
        // back again.
        click(R.id.home_next);
        assertEquals("Gamma", shown(R.id.home_title));
        assertTrue(barsShown("Gamma"));
        assertFalse(barsShown("Beta"));
        click(R.id.home_previous);
        assertEquals("Beta", title());

        // Pause keeps the same song but hides its bars, and a second press brings both back.
        click(R.id.home_play_pause);
        assertFalse(player.isPlaying());
        assertFalse(barsShown("Beta"));
        click(R.id.home_play_pause);
        assertTrue(player.isPlaying());
        assertTrue(barsShown("Beta"));

        SeekBar seekBar = (SeekBar) home.findViewById(R.id.home_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener's start and stop calls wrap the progress change, as a drag does.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(seekBar.getMax() / 2);
        listener.onStopTrackingTouch(seekBar);
        TestSongs.idle();
        // Half the bar is half of Beta's 180 s, which is 90000 ms, so the bar spans the whole
        // song.
        assertEquals(90000, player.getCurrentPosition());

        // At the end of Beta the next list song, Gamma, starts by itself.
        playToEnd();
        assertEquals("Gamma", title());
        assertEquals("Gamma", shown(R.id.home_title));
    }

    @Test
    public void shuffleQueuesTheListOrEverySong() {
        // The first press sets shuffle over the shown list only.
        click(R.id.home_shuffle);
        assertEquals("Shuffle: list", shown(R.id.home_shuffle));
        tap(home, "Beta");
        int at = MusicPreferance.shuffledPlaylist.indexOf(MediaController.getInstance().getPlayingSongDetail());
        playToEnd();
        // The list shuffle holds the three Music songs, so the song after index at wraps with % 3;
        // for example, at 2 gives index 0.
        assertEquals(MusicPreferance.shuffledPlaylist.get((at + 1) % 3).getTitle(), title());

        click(R.id.home_shuffle);
        assertEquals("Shuffle: all songs", shown(R.id.home_shuffle));
        // The second press widens shuffle to all four songs and puts the tapped one at the current
        // position.
        tap(home, "Beta");
        assertEquals(4, MusicPreferance.shuffledPlaylist.size());
        assertEquals("Beta", MusicPreferance.shuffledPlaylist.get(MediaController.currentPlaylistNum).getTitle());
        HashSet<String> heard = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            playToEnd();
            heard.add(title());
        }
        // Three ends play the other three songs once each, with none repeated.
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Gamma", "Delta")), heard);
    }

    private List<String> titles(List<SongDetail> songs) {
        List<String> titles = new ArrayList<>();
        for (SongDetail song : songs)
            titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void shuffleChosenWhileASongPlaysQueuesFromTheNextSong() {
        tap(home, "Beta");
        click(R.id.home_shuffle);
        List<String> queue = titles(MusicPreferance.shuffledPlaylist);
        // Turning shuffle on mid-song builds the three-song list queue at once, and the next end
        // follows it from Beta's place.
        assertEquals(3, queue.size());
        playToEnd();
        assertEquals(queue.get((queue.indexOf("Beta") + 1) % 3), title());

        click(R.id.home_shuffle);
        // All-songs shuffle starts from the song playing at that moment, which is left out of the
        // next three heard.
        String playing = title();
        HashSet<String> heard = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            playToEnd();
            heard.add(title());
        }
        HashSet<String> others = new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma", "Delta"));
        others.remove(playing);
        assertEquals(others, heard);

        click(R.id.home_shuffle);
        List<String> list = titles(MusicPreferance.playlist);
        // A third press turns shuffle off, and the next song then follows the plain list order,
        // wrapping after its third song.
        String next = list.get((list.indexOf(title()) + 1) % 3);
        playToEnd();
        assertEquals(next, title());
    }

    @Test
    public void backCollapsesTheExpandedPanelFirst() {
        tap(home, "Beta");
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) home.findViewById(R.id.home_sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // 60 frames of 20 ms, 1.2 s in all, each followed by computeScroll, run the panel's slide
        // until it settles.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll();
        }
        assertTrue(Home.isExpand);
        // isExpand is a static flag on Home that the first back clears without finishing the
        // activity.
        home.onBackPressed();
        assertFalse(Home.isExpand);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Android makes a new receiver for each broadcast of the manifest's filter. */
    private void broadcast(Intent intent) {
        new PhoneStateReceiver().onReceive(home, intent);
    }

    private void call(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void callsPauseAndResumeAlsoAfterAnUnplug() {
        tap(home, "Beta");
        // An unplug broadcast pauses playback, and the play button then resumes it so the call
        // checks start from playing.
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(player.isPlaying());
        click(R.id.home_play_pause);

        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(player.isPlaying());
        // Idle after ringing, or after an answered call, resumes what the call paused.
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(player.isPlaying());

        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(player.isPlaying());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(player.isPlaying());

        // Paused by the user before the call, the song stays paused through ringing, off hook and
        // idle, and it stays Beta.
        click(R.id.home_play_pause);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(player.isPlaying());
        assertEquals("Beta", title());
    }

    /**
     * The row position and id are the same choice number, and the next pending alarm is read
     * straight after the pick.
     */
    private ShadowAlarmManager.ScheduledAlarm sleepTimer(int choice) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.home_sleep_timer, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        return shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void theSleepTimerPausesAfterTheChosenMinutes() throws Exception {
        tap(home, "Beta");
        // Choice 0 sets no alarm, and choosing it after choice 2 removes the alarm that 2 set.
        assertNull(sleepTimer(0));
        sleepTimer(2);
        assertNull(sleepTimer(0));

        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = sleepTimer(1);
        // Choice 1 schedules 10 minutes, 600000 ms, from the moment of the click, bounded by clock
        // readings taken before and after the call.
        assertTrue(alarm.triggerAtTime >= before + 10 * 60000L && alarm.triggerAtTime <= System.currentTimeMillis() + 10 * 60000L);
        assertEquals(1, MusicPreferance.getTimerPosition(home));
        // Sending the alarm's PendingIntent and idling runs the timer's handling: playback pauses,
        // the stored choice returns to 0 and no alarm is left.
        alarm.operation.send();
        TestSongs.idle();
        assertFalse(player.isPlaying());
        assertEquals(0, MusicPreferance.getTimerPosition(home));
        assertNull(shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
