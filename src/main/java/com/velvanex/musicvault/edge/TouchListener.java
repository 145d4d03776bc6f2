/*
 * Combines touch handling and a close() call in a single type.
 */
package com.velvanex.musicvault.edge;

import android.view.View;

/** A touch listener of the edge panel that can also close the panel. */
public interface TouchListener extends View.OnTouchListener {
    void close();
}
