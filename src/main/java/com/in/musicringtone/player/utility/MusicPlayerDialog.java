/*
 * Dialog fragment made through getInstance, which stores the SongDetail in the arguments Bundle;
 * onCreateView reads it back, prepares a MediaPlayer synchronously and starts playback at once. A
 * Handler loop copies the playback position into the SeekBar every 500 ms while playing, user
 * drags on the SeekBar seek the player, and completion rewinds to the start. The play button
 * toggles playback and reports the new state through OnItemChoose, and onDismiss stops the loop
 * and frees the player.
 */
package com.in.musicringtone.player.utility;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.in.musicringtone.player.R;
import com.in.musicringtone.player.models.SongDetail;

import java.io.IOException;

/**
 * Previews one song with its own MediaPlayer (MediaController's queue is left alone): title, a
 * play/pause button and a SeekBar. The player is released when the dialog is dismissed.
 */
public class MusicPlayerDialog extends DialogFragment {

    private static final String TAG = "MusicPlayerDialog";
    private MediaPlayer mediaPlayer;
    private OnItemChoose onItemChoose;
    private ImageView imgPlay;
    private SeekBar seekBar;
    /**
     * Created on the thread that builds the fragment, the main thread, so progressUpdater runs
     * there and may touch the views.
     */
    private final Handler handler = new Handler();
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once playback pauses or ends, so start must post it again
            // to resume updates.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                // Progress and max are both in milliseconds; the max comes from getDuration in
                // onCreateView.
                handler.postDelayed(this, 500);
            }
        }
    };

    public interface OnItemChoose {
        void onSaveChange();

        /**
         * Called when the play/pause button is tapped: 1 = now playing, 0 = now paused.
         */
        void onClick(int playState);
    }

    public static MusicPlayerDialog getInstance(SongDetail songDetail) {
        MusicPlayerDialog dialog = new MusicPlayerDialog();
        Bundle bundle = new Bundle();
        // Passed through the arguments Bundle rather than a field, so the song is still there when
        // the system recreates the fragment.
        bundle.putSerializable("songDetail", songDetail);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_music_player, container, false);
        SongDetail songDetail = (SongDetail) getArguments().getSerializable("songDetail");
        ((TextView) v.findViewById(R.id.dialog_music_player_title)).setText(songDetail.getTitle());
        imgPlay = (ImageView) v.findViewById(R.id.dialog_music_player_play);
        seekBar = (SeekBar) v.findViewById(R.id.dialog_music_player_seek);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(songDetail.getPath());
            // prepare blocks until the file is ready; on failure the controls are disabled and no
            // listeners are attached, so nothing below can act on the unprepared player.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + songDetail.getPath(), e);
            imgPlay.setImageResource(R.drawable.ic_play);
            imgPlay.setEnabled(false);
            seekBar.setEnabled(false);
            return v;
        }
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imgPlay.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                // Rewinding lets the next tap on play start from the beginning.
                mp.seekTo(0);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the progress set by progressUpdater, which would otherwise
                // seek the player to where it already is.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a pause progressUpdater stops on its next run; resuming goes through
                // start, which restarts it.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imgPlay.setImageResource(R.drawable.ic_play);
                } else {
                    start();
                }
                if (onItemChoose != null) {
                    onItemChoose.onClick(mediaPlayer.isPlaying() ? 1 : 0);
                }
            }
        });
        // Playback begins as soon as the view is built, without a tap.
        start();
        return v;
    }

    private void start() {
        mediaPlayer.start();
        imgPlay.setImageResource(R.drawable.ic_pause);
        // post rather than postDelayed gives the SeekBar its first update at once.
        handler.post(progressUpdater);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pending updates are dropped before release, and the null field turns any later run of
        // progressUpdater into a no-op.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
