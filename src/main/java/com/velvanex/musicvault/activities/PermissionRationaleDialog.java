/*
 * Builds a dialog that Back and outside touches cannot dismiss, so its one button is the only way
 * on, and that button calls continueToApp.
 */
package com.velvanex.musicvault.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velvanex.musicvault.R;

/**
 * Shown once the permissions are granted; its button leaves the intro for the main screen.
 */
class PermissionRationaleDialog extends AlertDialog {

    PermissionRationaleDialog(Context context, final WelcomeActivity activity) {
        super(context);
        setTitle(context.getString(R.string.permission_granted));
        setMessage(context.getString(R.string.permission_granted_text));
        setCancelable(false);
        // The button reaches the activity passed in, which is why that parameter is final for the
        // anonymous listener.
        setButton(BUTTON_POSITIVE, context.getString(R.string.continue_to_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.continueToApp();
            }
        });
    }
}
