/*
 * Hands a tap on the close control to DragableView.dismiss.
 */
package com.velvanex.musicvault.edge;

import android.view.View;

/** Closes the edge panel when its close handle is tapped. */
public class CloseClickListener implements View.OnClickListener {
    private final DragableView dragableView;

    public CloseClickListener(DragableView dragableView) {
        this.dragableView = dragableView;
    }

    @Override
    public void onClick(View view) {
        dragableView.dismiss();
    }
}
