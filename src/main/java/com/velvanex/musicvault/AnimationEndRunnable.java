/*
 * Stops the preview, takes the panel out of layout with GONE and only then clears the activity's
 * animatingOut flag, so the flag stays set until the panel is gone.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Once the cutter panel has slid out, hides it and stops its preview.
 */
public class AnimationEndRunnable implements Runnable {
    private final SongCutterActivity activity;

    public AnimationEndRunnable(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopPlaying();
        activity.cutterLayout.setVisibility(View.GONE);
        activity.animatingOut = false;
    }
}
