/*
 * Turns screen events into play and pause requests for the YouTube service. Screen off sends a
 * START_STOP broadcast with status "pause", unlocking sends one with status "play", and screen on
 * does nothing. Each broadcast goes out only when isMyServiceRunning finds YouTubeService running.
 */
package com.velvanex.musicvault.Online.Recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velvanex.musicvault.Online.Helpers.Utils;
import com.velvanex.musicvault.Online.Services.YouTubeService;

/**
 * Controls the Service when Screen On/Off
 */

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Without this guard, the equals calls below would throw on a null action.
        if (intent == null || intent.getAction() == null)
            return;

        // When screen on nothing is done
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) // When Screen OFF
        {
            Log.d("OFF", "OFF");

            if (Utils.isMyServiceRunning(YouTubeService.class, context)) {
                // An implicit broadcast with no component or package set, so any receiver
                // registered for START_STOP gets it.
                Intent startStopIntent = new Intent();
                startStopIntent.putExtra("status", "pause");
                startStopIntent.setAction(Utils.START_STOP);
                context.sendBroadcast(startStopIntent);
            }
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

            //if screen is unlocked
            if (Utils.isMyServiceRunning(YouTubeService.class, context)) {
                // Playback resumes on ACTION_USER_PRESENT, which follows unlocking, not on screen
                // on, so audio restarts only once the keyguard is dismissed.
                Intent startStopIntent = new Intent();
                startStopIntent.putExtra("status", "play");
                startStopIntent.setAction(Utils.START_STOP);
                context.sendBroadcast(startStopIntent);
            }
        }

    }
}
