/*
 * themeId is a drawable resource id used in two ways: as the preview's background and as the key
 * of doneIndicators.
 */
package com.velvanex.musicvault;

import android.view.View;
import android.widget.ImageView;

import java.util.Map;

/**
 * A theme card of ThemeActivity's main-theme mode: selects the theme, shows it in the preview and
 * moves the check mark to the card. ApplyThemeClickListener saves the selection.
 */
public class MainThemeClickListener implements View.OnClickListener {
    private final ThemeActivity activity;
    private final int themeId;

    MainThemeClickListener(ThemeActivity activity, int themeId) {
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        activity.savedThemeId = themeId;
        activity.selectedThemeView.setBackgroundResource(themeId);
        // getKey() returns an Integer compared with an int, so it unboxes and compares values.
        // Only the card whose key equals themeId is shown, and all others are hidden.
        for (Map.Entry<Integer, ImageView> done : activity.doneIndicators.entrySet()) {
            done.getValue().setVisibility(done.getKey() == themeId ? View.VISIBLE : View.GONE);
        }
    }
}
