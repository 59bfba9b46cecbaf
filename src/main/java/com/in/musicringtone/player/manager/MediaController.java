/*
 * Drives playback with a single reused MediaPlayer and passes the lists' favourite, playlist,
 * delete and rename requests on to the database helpers and the media store. The queue is
 * MusicPreferance.playlist, or MusicPreferance.shuffledPlaylist while the stored shuffle state is
 * on and that list has songs. currentPlaylistNum indexes the queue and is found again by path
 * after every start. Each successful start records the playing song, reapplies the equalizer and
 * tells both static listeners. The completion listener moves on to the next song, wrapping to the
 * first, and shuffle only counts once setAppContext has run.
 */
package com.in.musicringtone.player.manager;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.in.musicringtone.player.dbhandler.FavoritePlayTableHelper;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The player: one MediaPlayer playing MusicPreferance.playlist (or its shuffled copy while shuffle
 * is on), plus the favourite, playlist and file jobs of the lists.
 */
public class MediaController {
    private static final String TAG = "MediaController";
    private static MediaController mInstance;
    /**
     * One listener of each kind; setting a new one replaces the previous one, and while it is null
     * nobody is told.
     */
    public static changeSongsInterface changeSongsInterface;
    public static PlayPushInterface playPushInterface;
    /** Index of the playing song in the queue that playNextSong walks. */
    public static int currentPlaylistNum = -1;
    public static Parcelable lastMp3PlayParcelable;
    public static Parcelable lastRingtonePlayParcelable;
    public static Equalizer mEqualizer;

    /**
     * Reused for every song: playAudio resets it rather than making a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Starts as true because nothing plays yet; pauseAudio and resumeAudio each act only from the
     * opposite state.
     */
    private boolean isPaused = true;
    /**
     * Null until setAppContext runs, and while it is null queue() ignores the stored shuffle
     * state.
     */
    private Context appContext;

    public interface changeSongsInterface {
        void triggerChaneSongs(SongDetail songDetail);
    }

    public interface PlayPushInterface {
        void triggerPlayPushSongs(Boolean isPlay);
    }

    public static MediaController getInstance() {
        if (mInstance == null)
            mInstance = new MediaController();
        return mInstance;
    }

    /** The player and its session's equalizer exist from the start, so a preset can be chosen before the first song. */
    private MediaController() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starting the next song on completion keeps the queue going, back to the first
                // song after the last.
                playNextSong();
            }
        });
        applyEqualizer();
    }

    /** The application context, for the stored shuffle state. Home hands it on at start. */
    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setChanegSonginterface(changeSongsInterface listener) {
        changeSongsInterface = listener;
    }

    public static void setPlayPushInterface(PlayPushInterface listener) {
        playPushInterface = listener;
    }

    /** Fills MusicPreferance.shuffledPlaylist with a shuffled copy of the list. */
    public static void shuffleList(ArrayList<SongDetail> songs) {
        // Cleared and refilled in place rather than replaced, so the shuffledPlaylist object stays
        // the same.
        MusicPreferance.shuffledPlaylist.clear();
        MusicPreferance.shuffledPlaylist.addAll(songs);
        Collections.shuffle(MusicPreferance.shuffledPlaylist);
    }

    /** Every song of the device that the lists show as music, shuffled. */
    public ArrayList<SongDetail> getAllSuffleList() {
        ArrayList<SongDetail> all = new ArrayList<>(MusicPreferance.allMusic);
        Collections.shuffle(all);
        return all;
    }

    private ArrayList<SongDetail> queue() {
        // Shuffle counts only when a context is set and the stored state is non-zero; with state 1
        // but an empty shuffled list, playback still walks playlist.
        boolean shuffle = appContext != null && MusicPreferance.getShuffelState(appContext) != 0;
        return shuffle && !MusicPreferance.shuffledPlaylist.isEmpty() ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
    }

    /** Makes the list the queue and plays the song. type and id tell where the list came from. */
    public void setPlaylist(ArrayList<SongDetail> songs, SongDetail song, int type, int id) {
        // A copy, so later changes to the caller's list do not change the queue.
        MusicPreferance.playlist = new ArrayList<>(songs);
        playAudio(song);
    }

    public boolean playAudio(SongDetail song) {
        if (song == null)
            return false;
        try {
            // reset returns the player to idle, which setDataSource needs on a player that has
            // played before; prepare then runs synchronously on the calling thread.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "playAudio failed for " + song.getPath(), e);
            // On failure nothing else changes: playingSongDetail, isPaused and currentPlaylistNum
            // keep their old values, and no listener is told.
            return false;
        }
        isPaused = false;
        MusicPreferance.playingSongDetail = song;
        // The index is looked up again after every start, so it also covers a song started from
        // outside the queue, which gives -1.
        findInQueue(song);
        // Band levels are set again on each start, so a preset chosen since the last song takes
        // effect.
        applyEqualizer();
        if (changeSongsInterface != null)
            changeSongsInterface.triggerChaneSongs(song);
        if (playPushInterface != null)
            playPushInterface.triggerPlayPushSongs(true);
        return true;
    }

    /** Points currentPlaylistNum at the song in the queue, by path: the all-songs shuffle holds other SongDetail objects for the same files. */
    private void findInQueue(SongDetail song) {
        currentPlaylistNum = indexByPath(queue(), song);
    }

    /** The index of the song's path in the list, or -1. */
    private static int indexByPath(ArrayList<SongDetail> list, SongDetail song) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getPath().equals(song.getPath()))
                return i;
        return -1;
    }

    /** Takes the song out of MusicPreferance.playlist by its path, if it is there; the playing song keeps its place. */
    public void removeFromQueue(SongDetail song) {
        int i = indexByPath(MusicPreferance.playlist, song);
        if (i < 0)
            return;
        MusicPreferance.playlist.remove(i);
        // Only playlist changes here. The index moves only when that list is the active queue and
        // the removed song sat before the playing one: playing 4 and removing 2 gives 3.
        if (queue() == MusicPreferance.playlist && i < currentPlaylistNum)
            currentPlaylistNum--;
    }

    /**
     * A shuffle state chosen while a song plays: the queue follows from the next song on (1 the
     * playing list shuffled, 2 every song shuffled, 0 the list's order), and the playing song goes on.
     */
    public void changeShuffleState(int state) {
        SongDetail playing = MusicPreferance.playingSongDetail;
        // With nothing playing there is no place to keep, and the shuffled list is not rebuilt.
        if (playing == null)
            return;
        // State 0 leaves shuffledPlaylist as it is. queue() reads the stored state, so
        // setShuffelState must store the new state before this call for findInQueue to search the
        // right list.
        if (state != 0)
            shuffleList(state == 2 ? getAllSuffleList() : MusicPreferance.playlist);
        findInQueue(playing);
    }

    /** The equalizer of the player's session, with the chosen preset's levels while custom EQ is on. */
    private void applyEqualizer() {
        try {
            // Made once on the player's audio session with priority 0; later calls only set the
            // levels and the on/off switch.
            if (mEqualizer == null)
                mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            ArrayList<Float> levels = MusicPreferance.playingEqualizerValue;
            // Stops at the fewer of the device's bands and the stored levels, so an empty level
            // list sets no band at all; shortValue drops any fraction of a millibel.
            for (short band = 0; band < mEqualizer.getNumberOfBands() && band < levels.size(); band++)
                mEqualizer.setBandLevel(band, levels.get(band).shortValue());
            // Enabled only while custom EQ is on; otherwise the levels are set but not heard.
            mEqualizer.setEnabled(MusicPreferance.isCustumEQPlay);
        } catch (Exception e) {
            // A failure here is only logged, and playback goes on without the equalizer.
            Log.e(TAG, "no equalizer", e);
        }
    }

    public boolean pauseAudio(SongDetail song) {
        // Acts only on the song that is playing, compared by path, and only when it is not already
        // paused.
        if (song == null || !isPlayingAudio(song) || isPaused)
            return false;
        mediaPlayer.pause();
        isPaused = true;
        if (playPushInterface != null)
            playPushInterface.triggerPlayPushSongs(false);
        return true;
    }

    public boolean resumeAudio(SongDetail song) {
        if (song == null || !isPlayingAudio(song) || !isPaused)
            return false;
        mediaPlayer.start();
        isPaused = false;
        if (playPushInterface != null)
            playPushInterface.triggerPlayPushSongs(true);
        return true;
    }

    /** Plays the song after currentPlaylistNum in the queue, from the start again after the last. */
    public void playNextSong() {
        ArrayList<SongDetail> queue = queue();
        if (queue.isEmpty())
            return;
        // Stepping past the end wraps to 0, and Math.max turns -1 into 0: with 5 songs, index 4
        // gives 0 and index -1 gives 0.
        int next = currentPlaylistNum + 1 >= queue.size() ? 0 : Math.max(currentPlaylistNum + 1, 0);
        currentPlaylistNum = next;
        playAudio(queue.get(next));
    }

    public void playPreviousSong() {
        ArrayList<SongDetail> queue = queue();
        if (queue.isEmpty())
            return;
        // Index 0 or -1 wraps to the last song: with 5 songs, index 0 gives 4.
        int previous = currentPlaylistNum <= 0 ? queue.size() - 1 : currentPlaylistNum - 1;
        currentPlaylistNum = previous;
        playAudio(queue.get(previous));
    }

    public void seekToProgress(SongDetail song, float fraction) {
        if (isPlayingAudio(song))
            mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * fraction));
    }

    public int getPlayingPositionMs() {
        return MusicPreferance.playingSongDetail == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDurationMs() {
        return MusicPreferance.playingSongDetail == null ? 0 : mediaPlayer.getDuration();
    }

    public boolean isPlayingAudio(SongDetail song) {
        SongDetail playing = MusicPreferance.playingSongDetail;
        return song != null && playing != null && playing.getPath().equals(song.getPath());
    }

    public boolean isAudioPaused() {
        return isPaused;
    }

    public SongDetail getPlayingSongDetail() {
        return MusicPreferance.playingSongDetail;
    }

    /** add 1 stores the song as a favourite music, 0 removes it. */
    public void storeFavoritePlay(Context context, SongDetail song, int add) {
        storeFavoritePlay(context, song, add, "mp3");
    }

    public void storeFavoritePlay(Context context, SongDetail song, int add, String type) {
        // Any value of add other than 1 removes the favourite.
        if (add == 1)
            FavoritePlayTableHelper.getInstance(context).insertFavorite(song, type);
        else
            FavoritePlayTableHelper.getInstance(context).removeFavorite(song);
    }

    public void checkIsFavorite(Context context, SongDetail song, ImageView view) {
        view.setSelected(FavoritePlayTableHelper.getInstance(context).isFavorite(song));
    }

    /** A new playlist named after the detail's title, holding the song. */
    public void insertPlayList(Context context, PlayListDetail detail, SongDetail song) {
        PlaylistFolderPlayTableHelper helper = PlaylistFolderPlayTableHelper.getInstance(context);
        // The new playlist's row id goes straight to addSong, so the song lands at position 0.
        helper.addSong(helper.insertPlayList(detail.getTitle()), song);
    }

    public void insertPlayListFolder(Context context, PlayListDetail detail, ArrayList<SongDetail> songs) {
        PlaylistFolderPlayTableHelper helper = PlaylistFolderPlayTableHelper.getInstance(context);
        long playlistId = helper.insertPlayList(detail.getTitle());
        for (SongDetail song : songs)
            helper.addSong(playlistId, song);
    }

    public void addPlayListSong(Context context, SongDetail song, long playlistId, int position) {
        PlaylistFolderPlayTableHelper.getInstance(context).addSong(playlistId, song);
    }

    public void removePlayListSong(Context context, int playlistId, int songId) {
        PlaylistFolderPlayTableHelper.getInstance(context).removeSong(playlistId, songId);
    }

    /** The two songs trade places in the stored playlist order. */
    public void onItemMovePlaylistSongs(Context context, int fromSongId, int toSongId) {
        PlaylistFolderPlayTableHelper.getInstance(context).swapSongs(fromSongId, toSongId);
    }

    /** Deletes each song's file, its media store row, its favourite and its playlist entries. */
    public void deleteFile(Context context, ArrayList<SongDetail> songs) {
        for (SongDetail song : songs) {
            new File(song.getPath()).delete();
            // The media store row is matched by the song's id, and the playlist entries below by
            // its path.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(song.getId())});
            FavoritePlayTableHelper.getInstance(context).removeFavorite(song);
            PlaylistFolderPlayTableHelper.getInstance(context).removeSongEverywhere(song.getPath());
        }
    }

    /** Points the media store rows of a renamed folder's songs at their new paths. */
    public void renameFolder(Context context, String oldName, String newName, ArrayList<SongDetail> songs) {
        for (SongDetail song : songs) {
            File file = new File(song.getPath());
            File folder = file.getParentFile();
            // Only songs whose parent folder's name equals oldName, ignoring case, are changed;
            // the file itself is not moved here.
            if (!folder.getName().equalsIgnoreCase(oldName))
                continue;
            ContentValues values = new ContentValues();
            // The new path keeps the grandparent folder and the file name: /x/Music/a.mp3 renamed
            // to Songs becomes /x/Songs/a.mp3.
            values.put(MediaStore.Audio.Media.DATA, new File(new File(folder.getParentFile(), newName), file.getName()).getPath());
            context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(song.getId())});
        }
    }
}
