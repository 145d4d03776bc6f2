/*
 * Steps ThemeActivity's savedThemeId through LAYOUTS by step and shows the preview drawable that
 * nowPlayingThemes maps to that layout; the package-private constructor lets a caller pass another
 * step, such as -1.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Next arrow of ThemeActivity's now-playing mode: shows the next of the three layouts, in a ring.
 */
public class NextThemeClickListener implements View.OnClickListener {
    private static final int[] LAYOUTS = {R.layout.fragment_main_now_playing, R.layout.fragment_second_now_playing,
            R.layout.fragment_third_now_playing};
    private final ThemeActivity activity;
    private final int step;

    public NextThemeClickListener(ThemeActivity activity) {
        this(activity, 1);
    }

    NextThemeClickListener(ThemeActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        // Finds the current layout's index; savedThemeId must be one of LAYOUTS for this search to
        // stop.
        int i = 0;
        while (LAYOUTS[i] != activity.savedThemeId) i++;
        // Adding LAYOUTS.length keeps the sum non-negative for a step of -1: from index 0, (0 - 1
        // + 3) % 3 = 2, the last layout; from index 2 with step 1, (2 + 1 + 3) % 3 = 0.
        activity.savedThemeId = LAYOUTS[(i + step + LAYOUTS.length) % LAYOUTS.length];
        activity.selectedThemeView.setBackgroundResource(activity.nowPlayingThemes.get(activity.savedThemeId));
    }
}
