/*
 * Handles media-button key events and the player's notification actions, and turns each one into a
 * playback command. Local-player commands go to Controls or start SongService. Online commands set
 * Utils.PAUSED and are re-broadcast, or they stop YouTubeService. Headset-hook clicks span several
 * broadcasts, so they are counted through static fields. Each key-down records its time and posts
 * a delayed runnable that acts on the count. The key-up checks for a long press. Every broadcast
 * first reloads the playback status from the "noti" preferences, and that status is passed to the
 * previous and next controls.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.velvanex.musicvault.Online.Helpers.Utils;
import com.velvanex.musicvault.Online.Services.YouTubeService;

public class NotificationBroadcast extends BroadcastReceiver {

    private static final String MYPREF = "noti";
    /**
     * Wall-clock time of the most recent headset key-up. The single-click runnable compares it
     * with currentClick to tell whether this press has already been released.
     */
    static long lastKeyUpTime = 0L;
    public static final String SHUFFLE = "shuffle";
    public static final String REPEAT = "repeat";
    public static final String END = "end";
    /**
     * Reloaded from the "status" preference at the start of every onReceive, then passed to
     * previousControl and nextControl.
     */
    private int playbackStatus = 0;
    /**
     * Shared, like the click times, by the broadcasts of one press and of the presses after it: the
     * runnable that acts on it, and a long press, set it back to 0 so that later runnables of the
     * same presses do nothing.
     */
    static int clickCount = 0;
    static final long CLICK_DELAY = 500; // ms. How slow clicks are still acceptable
    /**
     * Key-down time of the press before the current one. Its gap to currentClick decides between a
     * single and a double click.
     */
    static long lastClick = 0;
    /**
     * Key-down time of the latest press, in System.currentTimeMillis units like lastKeyUpTime.
     */
    static long currentClick = System.currentTimeMillis();

    /**
     * Walks the services reported by ActivityManager and returns true at the first one whose class
     * name equals serviceClass's name. It returns false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Read on every broadcast, so that the stored status is current when a previous or next
        // command uses it.
        SharedPreferences prefs = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        playbackStatus = prefs.getInt("status", 0);
        if (intent.getAction().equals(
                Intent.ACTION_MEDIA_BUTTON)) {

            // The pressed key arrives as a KeyEvent in the EXTRA_KEY_EVENT extra. Its key code
            // selects the branch below.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            event.getAction();

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        lastKeyUpTime = System.currentTimeMillis();
                        // getDownTime is on the SystemClock.uptimeMillis base, so the press length
                        // must be measured against uptimeMillis and not against currentTimeMillis.
                        Log.d("DIFF", SystemClock.uptimeMillis() - event.getDownTime() + "");
                        // Long press: restart from the previous song
                        if (clickCount != 2 && SystemClock.uptimeMillis() - event.getDownTime() > 300) {
                            // playControl follows previousControl, so the step back ends with a
                            // play request.
                            Controls.previousControl(context, playbackStatus);
                            Controls.playControl(context);
                            // Resetting the count makes this press's pending runnable do nothing,
                            // so a long press does not also toggle play or pause. If the key is
                            // held past CLICK_DELAY, the runnable has already run and skipped the
                            // toggle, because lastKeyUpTime was still older than currentClick.
                            clickCount = 0;


                        }
                    }

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.d("popo", "opop");

                        // Shift the previous press time down before recording this one, so the
                        // pair always covers the two latest key-downs.
                        lastClick = currentClick;
                        currentClick = System.currentTimeMillis();

                        // A Handler with no arguments uses the current thread's looper. onReceive
                        // runs on the main thread, so the runnable also runs there.
                        Handler handler = new Handler();

                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Log.d("D: ", clickCount + "");

                                // Single click: toggle play/pause. A key still held is a long
                                // press, which its key-up handles.
                                if (clickCount == 1 && lastKeyUpTime >= currentClick) {
                                    if (PlayerConstants.SONG_PAUSED == false) {
                                        Controls.pauseControl(context);
                                    } else {
                                        Controls.playControl(context);
                                    }

                                }

                                // Double click: next song
                                if (clickCount == 2) {


                                    // Builds the same shuffle and repeat arguments that the
                                    // KEYCODE_MEDIA_NEXT branch builds.
                                    SharedPreferences shufflePreferences = context.getSharedPreferences(
                                            SHUFFLE, Context.MODE_PRIVATE);

                                    boolean shuffleChecked = shufflePreferences
                                            .getBoolean("shuffle", false);
                                    String checked = null;

                                    SharedPreferences repeatPreference = context.getSharedPreferences(
                                            REPEAT, Context.MODE_PRIVATE);

                                    // Every branch assigns the stored "repeat" string, so checked
                                    // ends up as that value, or "off" if none is stored.
                                    if (repeatPreference.getString("repeat", "off").equals("on"))

                                        checked = repeatPreference.getString("repeat", "off");
                                    else if (repeatPreference.getString("repeat", "off").equals("one"))

                                        checked = repeatPreference.getString("repeat", "off");
                                    else checked = repeatPreference.getString("repeat", "off");
                                    Controls.nextControl(context, playbackStatus, shuffleChecked, checked);

                                }
                                // Reset after acting, so a second runnable left by a double click
                                // finds 0 and does nothing.
                                clickCount = 0;
                            }
                        };
                        // Example: presses at 1000 ms and 1300 ms. The first press finds a gap of
                        // 500 ms or more and sets 1, then posts for 1500. The second press finds a
                        // gap of 300 ms and sets 2, then posts for 1800. At 1500 the runnable sees
                        // 2, skips to the next song and resets to 0, and the one at 1800 sees 0.
                        if (currentClick - lastClick < CLICK_DELAY) {
                            clickCount = 2;
                        } else {
                            clickCount = 1;
                        }
                        // The decision waits CLICK_DELAY so that a second press inside that window
                        // can raise the count first.
                        handler.postDelayed(r, CLICK_DELAY);

                    }
                    break;
                // If SongService is running, this toggles by SONG_PAUSED. Otherwise it only starts
                // the service and sends no play command.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    if (isMyServiceRunning(SongService.class, context)) {
                        if (PlayerConstants.SONG_PAUSED) {
                            Controls.playControl(context);
                        } else {
                            Controls.pauseControl(context);
                        }
                    } else {
                        Intent startIntent = new Intent(context,
                                SongService.class);
                        context.startService(startIntent);
                    }

                    break;
                // The stop key toggles play and pause like the play/pause key, but it does not
                // check whether the service is running.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (PlayerConstants.SONG_PAUSED) {
                        Controls.playControl(context);
                    } else {
                        Controls.pauseControl(context);
                    }
                    break;
                // If SongService is running, this plays. Otherwise it only starts the service.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Log.d("popo", "opop");
                    if (isMyServiceRunning(SongService.class, context)) {
                        Controls.playControl(context);
                    } else {
                        Intent startIntent = new Intent(context,
                                SongService.class);
                        context.startService(startIntent);
                    }

                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:


                    SharedPreferences shufflePreferences = context.getSharedPreferences(
                            SHUFFLE, Context.MODE_PRIVATE);

                    boolean shuffleChecked = shufflePreferences
                            .getBoolean("shuffle", false);
                    String checked = null;

                    SharedPreferences repeatPreference = context.getSharedPreferences(
                            REPEAT, Context.MODE_PRIVATE);

                    // As in the double-click path, checked becomes the stored repeat string,
                    // defaulting to "off".
                    if (repeatPreference.getString("repeat", "off").equals("on"))

                        checked = repeatPreference.getString("repeat", "off");
                    else if (repeatPreference.getString("repeat", "off").equals("one"))

                        checked = repeatPreference.getString("repeat", "off");
                    else checked = repeatPreference.getString("repeat", "off");
                    Controls.nextControl(context, playbackStatus, shuffleChecked, checked);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Controls.previousControl(context, playbackStatus);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Log.d("popo", "opop");
                    Controls.pauseControl(context);
                    break;
            }
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.play")) {
            Controls.playControl(context);
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.playpause")) {
            Log.d("RANGITHARANGA", "");
            // When the service is not running, the branch below resumes from the stored state the
            // same way the "start" action does.
            if (UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
                if (PlayerConstants.SONG_PAUSED) {
                    Controls.playControl(context);
                } else {
                    Controls.pauseControl(context);
                }
            } else {
                SharedPreferences statusPrefs = context.getSharedPreferences(
                        MYPREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = statusPrefs.edit();

                SharedPreferences status = context.getSharedPreferences(
                        MYPREF, Context.MODE_PRIVATE);
                // This local shadows the playbackStatus field, so the field keeps the value read
                // at the top of onReceive.
                int playbackStatus = status.getInt("status", 0);
                SharedPreferences shufflePreferences = context.getSharedPreferences(
                        SHUFFLE, Context.MODE_PRIVATE);

                boolean shuffle = shufflePreferences.getBoolean("shuffle", false);
                // With shuffle on, the status written back becomes 11. Otherwise the stored status
                // is written back unchanged.
                if (shuffle == true)
                    playbackStatus = 11;
                PlayerConstants.SONG_PAUSED = false;
                // The song index to resume comes from "sno" in the same preferences, defaulting to
                // 0.
                PlayerConstants.SONG_NUMBER = status.getInt("sno", 0);
                Intent startIntent = new Intent(context,
                        SongService.class);

                editor.putInt("status", playbackStatus);
                // commit writes synchronously, so the status is saved before startService is
                // requested.
                editor.commit();
                context.startService(startIntent);
            }
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.start")) {


            // Unlike "playpause", this branch does not check whether the service runs. It always
            // stores the status, sets SONG_NUMBER and starts SongService.
            SharedPreferences statusPrefs = context.getSharedPreferences(
                    MYPREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = statusPrefs.edit();

            SharedPreferences status = context.getSharedPreferences(
                    MYPREF, Context.MODE_PRIVATE);
            int playbackStatus = status.getInt("status", 0);
            SharedPreferences shufflePreferences = context.getSharedPreferences(
                    SHUFFLE, Context.MODE_PRIVATE);

            boolean shuffle = shufflePreferences.getBoolean("shuffle", false);
            if (shuffle == true)
                playbackStatus = 11;
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = status.getInt("sno", 0);
            Intent startIntent = new Intent(context,
                    SongService.class);

            editor.putInt("status", playbackStatus);
            editor.commit();
            context.startService(startIntent);
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.open")) {
            PlayerConstants.SONG_PAUSED = false;
            Intent newIntent = new Intent(context, MukyaAct.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context,
            // which is not an activity.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
            // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened activity
            // is visible.
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.pause")) {

            Controls.pauseControl(context);

        } else if (intent.getAction().equals("com.velvanex.muiscplayer.next")) {


            SharedPreferences shufflePreferences = context.getSharedPreferences(
                    SHUFFLE, Context.MODE_PRIVATE);

            boolean shuffleChecked = shufflePreferences
                    .getBoolean("shuffle", false);
            String checked = null;

            SharedPreferences repeatPreference = context.getSharedPreferences(
                    REPEAT, Context.MODE_PRIVATE);

            if (repeatPreference.getString("repeat", "off").equals("on"))

                checked = repeatPreference.getString("repeat", "off");
            else if (repeatPreference.getString("repeat", "off").equals("one"))

                checked = repeatPreference.getString("repeat", "off");
            else checked = repeatPreference.getString("repeat", "off");
            Controls.nextControl(context, playbackStatus, shuffleChecked, checked);
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.delete")) {
            // Both branches do the same thing: they commit "end" = true in the "end" preferences
            // and then call stopNoti.
            if (PlayerConstants.SONG_PAUSED == false) {

                SharedPreferences endPrefs = context.getSharedPreferences(
                        END, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = endPrefs.edit();
                editor.putBoolean("end", true);
                editor.commit();
                Controls.stopNoti(context);
            } else {


                SharedPreferences endPrefs = context.getSharedPreferences(
                        END, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = endPrefs.edit();
                editor.putBoolean("end", true);
                editor.commit();

                Controls.stopNoti(context);

            }
        } else if (intent.getAction().equals("com.velvanex.muiscplayer.previous")) {

            Controls.previousControl(context, playbackStatus);

        } else if (intent.getAction().equals("com.velvanex.musicvault.online.play")) {
            // The online player is driven by broadcasts. Play and pause send Utils.START_STOP with
            // a "status" extra of "play" or "pause".
            Utils.PAUSED = false;
            Intent i = new Intent();
            i.setAction(Utils.START_STOP);
            i.putExtra("status", "play");
            context.sendBroadcast(i);
        } else if (intent.getAction().equals("com.velvanex.musicvault.online.open")) {
            Intent newIntent = new Intent(context, MukyaAct.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);
        } else if (intent.getAction().equals("com.velvanex.musicvault.online.pause")) {
            Utils.PAUSED = true;
            Intent i = new Intent();
            i.setAction(Utils.START_STOP);
            i.putExtra("status", "pause");
            context.sendBroadcast(i);
        } else if (intent.getAction().equals("com.velvanex.musicvault.online.next")) {


            // Next and previous set Utils.PAUSED and then send Utils.UPDATE_BUTTON with an "end"
            // extra naming the direction.
            Utils.PAUSED = true;

            Intent i = new Intent();
            i.setAction(Utils.UPDATE_BUTTON);
            i.putExtra("end", "next");
            context.sendBroadcast(i);

        } else if (intent.getAction().equals("com.velvanex.musicvault.online.delete")) {
            // Delete for online playback stops YouTubeService directly instead of broadcasting.
            Utils.PAUSED = true;
            Intent i = new Intent(
                    context, YouTubeService.class);
            context.stopService(i);

        } else if (intent.getAction().equals("com.velvanex.musicvault.online.previous")) {
            Utils.PAUSED = true;

            Intent i = new Intent();
            i.setAction(Utils.UPDATE_BUTTON);
            i.putExtra("end", "previous");
            context.sendBroadcast(i);

        }
    }

    /**
     * Returns the receiver's fully qualified class name.
     */
    public String ComponentName() {
        return getClass().getName();

    }

}
