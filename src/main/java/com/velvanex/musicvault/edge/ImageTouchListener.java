/*
 * Keeps IconTouchListener's inward-swipe rule unchanged, under a separate name for the strip.
 */
package com.velvanex.musicvault.edge;

/** Opens the edge panel when a finger swipes inwards from the edge strip. */
public class ImageTouchListener extends IconTouchListener {

    public ImageTouchListener(EdgeServiceImpl service) {
        super(service);
    }
}
