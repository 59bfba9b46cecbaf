/*
 * Handles the timer alarm: if audio is playing it records the pause through setisCallControl and
 * pauses the current song, then cancels the alarm and resets the saved timer position to 0.
 */
package com.in.musicringtone.player.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class processTimerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!MediaController.getInstance().isAudioPaused())
        {
            MusicPreferance.setisCallControl(context,true);
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
        }

        // AlarmManager.cancel removes any alarm whose PendingIntent matches this one: same
        // receiver class and request code 0.
        Intent timerIntent = new Intent(context, processTimerReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, timerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        MusicPreferance.saveTimerPosition(context, 0);
    }
}
