/*
 * Stores the chosen type in SongCutterActivity.outputType and shows only that type's indicator, so
 * exactly one of the four is visible after any tap. There is one instance per button, each built
 * with its type string, which must equal one of the four compared literals for any indicator to
 * show.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Chooses what the cut becomes (Music, Ringtone, Alarm or Notification) and marks that choice.
 */
public class OutputTypeClickListener implements View.OnClickListener {
    private final SongCutterActivity activity;
    private final String type;

    public OutputTypeClickListener(SongCutterActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        activity.outputType = type;
        // INVISIBLE rather than GONE keeps the space of the hidden indicators, so the layout does
        // not shift between choices.
        activity.musicIndicator.setVisibility(type.equals("Music") ? View.VISIBLE : View.INVISIBLE);
        activity.ringtoneIndicator.setVisibility(type.equals("Ringtone") ? View.VISIBLE : View.INVISIBLE);
        activity.alarmIndicator.setVisibility(type.equals("Alarm") ? View.VISIBLE : View.INVISIBLE);
        activity.notificationIndicator.setVisibility(type.equals("Notification") ? View.VISIBLE : View.INVISIBLE);
    }
}
