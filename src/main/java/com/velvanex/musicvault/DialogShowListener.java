package com.velvanex.musicvault;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Colours a confirmation dialog's buttons when it shows: they exist only from then on.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Registered as a dialog's show listener. When called, it tints both the positive and the
     * negative button with colorPrimary from the activity's resources.
     */
    private final Activity activity;
    private final AlertDialog dialog;

    public DialogShowListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        // getButton returns null for a button that was never set, so this listener expects a
        // dialog that has both buttons.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }
}
