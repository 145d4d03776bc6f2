/*
 * Turns a swipe on the edge handle into openPanel(), keeping the gesture's start point in the
 * service's touchX and touchY between events. ACTION_DOWN must come first to set that point.
 */
package com.velvanex.musicvault.edge;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Opens the edge panel when a finger swipes inwards from the edge icon: further left than the
 * touch slop, and more sideways than up or down.
 */
public class IconTouchListener implements View.OnTouchListener {
    private final EdgeServiceImpl service;

    public IconTouchListener(EdgeServiceImpl service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            service.touchX = event.getRawX();
            service.touchY = event.getRawY();
        } else {
            // Distance the finger has moved left of the down point. Down at x 300 and now at 200
            // gives 100, which opens the panel if it is larger than the slop and larger than the
            // vertical drift.
            float left = service.touchX - event.getRawX();
            if (left > ViewConfiguration.get(service).getScaledTouchSlop() && left > Math.abs(event.getRawY() - service.touchY)) {
                service.openPanel();
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
