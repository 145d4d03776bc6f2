/*
 * Pauses music when a phone call starts. Each broadcast stores the context and registers
 * phoneListener for call-state changes. When the state becomes ringing or off-hook, the listener
 * records whether a song was playing. If UtilFunctions reports SongService running and the
 * "status" flag in the "service" preferences is true, it also calls Controls.pauseControl. The
 * listener reads the context field that onReceive sets.
 */
package com.velvanex.musicvault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {

    public static final String SERVICE = "service";
    TelephonyManager telManager;
    Boolean callInProgress;
    Context context;
    /**
     * True when the latest ringing or off-hook event found a song playing
     * (PlayerConstants.SONG_PAUSED false), and false when it was already paused.
     */
    Boolean pausedByCall = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because phoneListener has no context of its own and reads this one
        // whenever a call state arrives.
        this.context = context;

        Log.d("CALL","REC");

        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(phoneListener,    PhoneStateListener.LISTEN_CALL_STATE);

    }

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch(state){

                case TelephonyManager.CALL_STATE_RINGING:
                    // Any exception in this block is caught and dropped, so a failure here leaves
                    // playback as it was.
                    try {
                        SharedPreferences preferences = context .getSharedPreferences(SERVICE,
                                Context.MODE_PRIVATE);

                        callInProgress = true;
                        Boolean serviceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                        callInProgress = true;

                        if(PlayerConstants.SONG_PAUSED == false) {

                            pausedByCall = true;
                        }
                        else{
                            pausedByCall = false;
                        }

                        if (serviceRunning) {
                            // The stored "status" flag defaults to false, so with no saved value
                            // nothing is paused.
                            if (preferences.getBoolean("status", false)) {

                                Controls.pauseControl(context);
                            }
                        }

                    }catch(Exception e){


                    }

                    break;
                // Off-hook repeats the ringing logic, so a call placed from this phone also pauses
                // playback. The idle state has no case, so nothing here resumes playback when the
                // call ends.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        Boolean serviceRunning;

                        serviceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);

                        callInProgress = true;

                        SharedPreferences preferences = context .getSharedPreferences(SERVICE,
                                Context.MODE_PRIVATE);
                        Log.d("SONG", PlayerConstants.SONG_PAUSED + "");

                        if(PlayerConstants.SONG_PAUSED == false) {

                            pausedByCall = true;
                        }
                        else{
                            pausedByCall = false;
                        }

                        if (serviceRunning) {

                            if (preferences.getBoolean("status", false)) {
                                Controls.pauseControl(context);

                            }
                        }

                    }catch(Exception e) {

                    }

                    break;

            }
        }
    };
}
