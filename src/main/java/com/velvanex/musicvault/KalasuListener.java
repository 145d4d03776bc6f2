/*
 * Runs a ten-minute countdown in a started service, showing the remaining time in an ongoing
 * notification with id 1. onCreate posts the notification and starts the timer; each tick updates
 * the text and sends the COUNTDOWN_BR broadcast with the milliseconds left in the "countdown"
 * extra. When the timer ends, "status" in the "Timer" preferences is set to false and the
 * notification removed; onDestroy cancels both the timer and the notification.
 */
package com.velvanex.musicvault;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class KalasuListener extends Service {

    private static final String TAG = "KalasuListener";
    public static final String COUNTDOWN_BR = "com.velvanex.musicvault.countdown";
    /**
     * One intent object is reused for every tick, so each broadcast carries only the latest
     * "countdown" value.
     */
    Intent countdownIntent = new Intent(COUNTDOWN_BR);
    CountDownTimer countDownTimer = null;

    @Override
    public void onCreate() {
        super.onCreate();


        Log.i(TAG, "Starting timer...");
        Bitmap bm=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_tune)
                        .setLargeIcon(bm)
                        .setContentTitle("Your Air Share Key expires in :")
                        .setContentText("10 : 00");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder.setOngoing(true);
        mNotificationManager.notify(1, mBuilder.build());

        // 600000 ms is 10 minutes with a tick every 1000 ms, matching the initial "10 : 00" text.
        countDownTimer = new CountDownTimer(600000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                    countdownIntent.putExtra("countdown", millisUntilFinished);

                    mBuilder.setContentText(time(millisUntilFinished));
                mNotificationManager.notify(1, mBuilder.build());

                    sendBroadcast(countdownIntent);
                }

            @Override
            public void onFinish() {
                Log.i(TAG, "Timer finished");
                SharedPreferences.Editor mEdit1 = getSharedPreferences("Timer",Context.MODE_PRIVATE).edit();
                mEdit1.putBoolean("status", false);
                mNotificationManager.cancel(1);
                mEdit1.commit();
            }
        };

        countDownTimer.start();
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds: 125000 gives 2 minutes and 5
     * seconds, shown as "02 : 05"; any remainder under one second is dropped.
     */
    private String time(long millisUntilFinished){
        long minutes = (millisUntilFinished / 60000);
        long seconds = (millisUntilFinished - (minutes * 60000)) / 1000;
        String sec;
        if(seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = "" + seconds;
        }

        String min;
        if(minutes < 10){
            min = "0" + minutes;
        } else {
            min = "" + minutes;
        }

        String finished = min + " : " + sec;
        return finished;
    }

    private NotificationManager mNotificationManager;

    @Override
    public void onDestroy() {
        mNotificationManager.cancel(1);
        // Both fields used here are set in onCreate, so this relies on onCreate having run first.
        countDownTimer.cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
