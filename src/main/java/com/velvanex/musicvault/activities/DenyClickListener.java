/*
 * Dismisses the permission dialog and nothing more, so no permission request is made and the
 * current slide stays.
 */
package com.velvanex.musicvault.activities;

import android.content.DialogInterface;

/**
 * Closes the permission dialog; the intro stays.
 */
class DenyClickListener implements DialogInterface.OnClickListener {
    private final WelcomeActivity activity;

    DenyClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
