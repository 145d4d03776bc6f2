/*
 * Colours the permission dialog's two buttons from the app's colour resources once the dialog is
 * on screen.
 */
package com.velvanex.musicvault.activities;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velvanex.musicvault.R;

/**
 * Colours the permission dialog's buttons when it shows.
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    private final WelcomeActivity activity;
    private final AlertDialog dialog;

    DialogShowListener(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        // getButton returns the buttons only after the dialog has been shown, which is why this
        // runs in onShow; negative takes colorPrimary, positive orange.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.orange));
    }
}
