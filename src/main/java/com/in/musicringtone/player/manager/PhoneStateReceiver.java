/*
 * Pauses the shared MediaController's playback when a call starts or the headset is unplugged, and
 * restarts it when the call ends. onReceive maps the EXTRA_STATE string to a TelephonyManager
 * CALL_STATE constant, flags headset unplugs, and passes the state to onCallStateChanged. Static
 * fields carry the call sequence between broadcasts. For example, IDLE→RINGING pauses and sets
 * wasAudioPlaying, RINGING→OFFHOOK changes nothing, and OFFHOOK→IDLE restarts the saved song.
 */
package com.in.musicringtone.player.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.in.musicringtone.player.models.SongDetail;

public class PhoneStateReceiver extends BroadcastReceiver
{
    private static final String TAG = "PhoneStateReceiver";
    /**
     * Obtained from the singleton when the receiver is constructed, so pause and resume act on the
     * same player the rest of the app uses.
     */
    private MediaController mediaController = MediaController.getInstance();
    /**
     * Set when a pause is done here; read when the phone returns to idle to decide whether to
     * restart playback.
     */
    private static boolean wasAudioPlaying = false;
    private static boolean wasHeadSetDisConnected = false;
    /**
     * True after RINGING, false after OFFHOOK without ringing first; selects the branch taken at
     * IDLE.
     */
    private static boolean isIncoming;
    /**
     * Starts at IDLE, so an IDLE broadcast arriving before any call returns at the equality check
     * without acting.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Song captured when pausing; at IDLE it is replayed with playAudio if non-null, otherwise the
     * controller's current song is resumed.
     */
    private  SongDetail playingSongDetail;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e(TAG, "onReceive");

        // Stays IDLE for a null intent, an intent without extras, or an unrecognised state string.
        int state = TelephonyManager.CALL_STATE_IDLE;

        if(intent!=null&&intent.getExtras()!=null)
        {
            final String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            if (stateStr == null)
            {
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                state = TelephonyManager.CALL_STATE_RINGING;
            }
        }

        // Set for an unplug only; onCallStateChanged clears it once it has paused, so later call
        // broadcasts are tracked again.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            wasHeadSetDisConnected = true;

        // When an unplug was flagged, the mapped state is ignored by onCallStateChanged.
        onCallStateChanged(state);
    }

    public void onCallStateChanged(int state)
    {
        Log.e(TAG, "onCallStateChanged :state " + state);
        try
        {
            if (wasHeadSetDisConnected)
            {
                wasHeadSetDisConnected = false;
                playingSongDetail = mediaController.getPlayingSongDetail();
                if (playingSongDetail != null && !mediaController.isAudioPaused())
                {
                    wasAudioPlaying = true;
                    mediaController.pauseAudio(mediaController.getPlayingSongDetail());
                }
                // An unplug only pauses: this returns before lastState is updated.
                return;
            }

            // Repeated broadcasts of the same state do nothing, so two RINGING broadcasts pause
            // only once.
            if (lastState == state)
                return;

            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:

                    isIncoming = true;
                    playingSongDetail = mediaController.getPlayingSongDetail();

                    if (playingSongDetail != null && !mediaController.isAudioPaused())
                    {
                        wasAudioPlaying = true;
                        mediaController.pauseAudio(mediaController.getPlayingSongDetail());
                    } else
                    {
                        wasAudioPlaying = false;
                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    // RINGING→OFFHOOK means an incoming call was answered; audio was already
                    // paused at RINGING. Any other path to OFFHOOK is treated as an outgoing call.
                    if (lastState != TelephonyManager.CALL_STATE_RINGING)
                    {

                        isIncoming = false;
                        playingSongDetail = mediaController.getPlayingSongDetail();

                        if (playingSongDetail != null && !mediaController.isAudioPaused())
                        {
                            wasAudioPlaying = true;
                            mediaController.pauseAudio(mediaController.getPlayingSongDetail());
                        } else
                        {
                            wasAudioPlaying = false;
                        }
                    }

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Went to idle  state
                    // Phone was ringing but
                    // answer was not clicked
                    if (lastState == TelephonyManager.CALL_STATE_RINGING)
                    {
                        // Restart only if this receiver paused the audio; a song the user had
                        // already paused stays paused.
                        if (wasAudioPlaying)
                        {
                            if (playingSongDetail != null)
                                mediaController.playAudio(playingSongDetail);
                            else
                                mediaController.resumeAudio(mediaController.getPlayingSongDetail());

                        }
                    } else if (isIncoming)
                    {
                        if (wasAudioPlaying)
                        {
                            if (playingSongDetail != null)
                                mediaController.playAudio(playingSongDetail);
                            else
                                mediaController.resumeAudio(mediaController.getPlayingSongDetail());
                        }

                    } else
                    {
                        if (wasAudioPlaying)
                        {
                            if (playingSongDetail != null)
                                mediaController.playAudio(playingSongDetail);
                            else
                                mediaController.resumeAudio(mediaController.getPlayingSongDetail());
                        }

                    }
                    break;
            }
            // Reached only after a real state change; an exception thrown above skips it, leaving
            // the previous state in place.
            lastState = state;
        } catch (Exception e)
        {
            // Controller failures are logged and swallowed so the broadcast completes.
            e.printStackTrace();
        }
    }
}
