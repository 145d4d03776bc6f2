/*
 * Looks up the status bar height by name among the platform's dimension resources. getIdentifier
 * returns 0 when no such resource exists.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;

/** The height of the system status bar, or 0 where the system names none. */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
