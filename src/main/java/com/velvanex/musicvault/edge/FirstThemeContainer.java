/*
 * Wraps the first theme's panel and closes it on Back or on a touch that no child takes.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** Holds the edge panel of the first theme: Back, or a touch beside the panel, closes it. */
public class FirstThemeContainer extends RelativeLayout {
    private final EdgeServiceImpl service;

    public FirstThemeContainer(Context context, EdgeServiceImpl service) {
        super(context);
        this.service = service;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first; only an unhandled Back release closes the panel, so the
        // press half is ignored.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            service.closePanel();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no child took the touch, so a down on empty space beside the panel, or
        // a touch outside the window, closes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            service.closePanel();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
