/*
 * Requests the activity's permissions again with request code 1, the same code NextClickListener
 * uses, so both requests report back under one code.
 */
package com.velvanex.musicvault.activities;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions again.
 */
class GrantClickListener implements DialogInterface.OnClickListener {
    private final WelcomeActivity activity;

    GrantClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, activity.permissions, 1);
    }
}
