/*
 * Moves the overlay window by the finger's vertical travel. It uses raw screen coordinates because
 * the window moves under the finger, which would skew view-relative ones. The final y is saved on
 * release.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the edge handle of the icon settings screen up and down the right edge; where it is
 * dropped is saved as "y" in "edge_icon", with "status" true so that the saved y is used.
 */
public class DragTouchListener implements View.OnTouchListener {
    private final IconSettingsActivity activity;
    /**
     * Window y and raw touch y at the down event; each move is measured from these, not from the
     * previous move.
     */
    private int initialY;
    private float initialTouchY;

    public DragTouchListener(IconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = activity.layoutParams.y;
                initialTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A window at y 200 with the finger down at 500 and now at 560 moves to y 260.
                activity.layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                // x is held at 0 so only vertical movement changes the position.
                activity.layoutParams.x = 0;
                activity.dragWindowManager.updateViewLayout(activity.dragView, activity.layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Saves only on release, not on each move, and commit writes before returning.
                activity.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).edit()
                        .putInt("y", activity.layoutParams.y).putBoolean("status", true).commit();
                break;
            default:
                // Other actions are not consumed.
                return false;
        }
        return true;
    }
}
