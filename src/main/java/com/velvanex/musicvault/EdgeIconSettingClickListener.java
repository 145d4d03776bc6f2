/*
 * Opens the edge icon settings when overlays are already allowed. From API 23 on, without the
 * permission, it opens the system overlay page for this package instead, using SettingsFrag's
 * request code so the result comes back to SettingsActivity.
 */
package com.velvanex.musicvault;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * Edge icon row of SettingsActivity: asks for the draw-over-apps permission first (API 23+), as
 * SettingsFrag does, then opens IconSettingsActivity.
 */
public class EdgeIconSettingClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public EdgeIconSettingClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The version check comes first so that canDrawOverlays, which exists only from API 23, is
        // never called on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), SettingsFrag.REQUEST_CODE23);
        } else {
            activity.startActivity(new Intent(activity, IconSettingsActivity.class));
        }
    }
}
