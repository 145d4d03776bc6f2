/*
 * Opens the panel when the finger lifts, so a tap or any drag that ends on the strip opens it.
 * Returning true claims the whole gesture.
 */
package com.velvanex.musicvault.edge;

import android.view.MotionEvent;
import android.view.View;

/** Opens the edge panel when the edge strip is tapped (themes in edgeClickThemes). */
public class ImageViewTouchListener implements View.OnTouchListener {
    private final EdgeServiceImpl service;

    public ImageViewTouchListener(EdgeServiceImpl service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            service.openPanel();
        }
        return true;
    }
}
