/*
 * A static hook that other screens call after changing playlists, so that the playlists tab lists
 * them anew.
 */
package com.velvanex.musicvault;

import android.app.Activity;

/**
 * The playlists tab of the main screen.
 */
public class NannaHaduFrag {

    /**
     * Lists the playlists again after one is created, changed or deleted.
     */
    public static void prepare(Activity activity) {
        MukyaAct.reloadPlaylists();
    }
}
