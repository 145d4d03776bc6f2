/*
 * Adds nothing to ImageViewTouchListener; it gives the edge icon handler its own type.
 */
package com.velvanex.musicvault.edge;

/** Opens the edge panel when the edge icon is tapped (themes in edgeClickThemes). */
public class EdgeClickListener extends ImageViewTouchListener {

    public EdgeClickListener(EdgeServiceImpl service) {
        super(service);
    }
}
