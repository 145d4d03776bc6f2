package com.velvanex.musicvault;

import android.view.View;

/**
 * Asks a name for the five band positions and stores them as a preset, through the same dialog
 * as EqualizerAct; the id is the number of presets stored before it.
 */
public class SavePresetListener implements View.OnClickListener {
    private final EqualizerActivity activity;

    public SavePresetListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CustomDialogPlayAddClassBulk(activity, activity.sixtyHertzSeek.getProgress(),
                activity.twoThirtyHertzSeek.getProgress(), activity.nineTenHertzSeek.getProgress(),
                activity.threeSixHertzSeek.getProgress(), activity.fourteenHertzSeek.getProgress(), 0,
                activity.presetStore.getContactsCount()).show();
    }
}
