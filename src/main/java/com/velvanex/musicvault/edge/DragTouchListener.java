/*
 * Moves the panel with horizontal drags and decides on release whether it closes or snaps back,
 * and supplies the close path the panel uses for Back.
 */
package com.velvanex.musicvault.edge;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the edge panel sideways with the finger: let go past a third of its width to the right
 * and it closes, else it goes back to where it opened. Back closes it as well.
 */
public class DragTouchListener implements TouchListener {
    private final DragableView dragableView;
    /**
     * Read once at construction, so the view must be in its open position then; every release and
     * close returns it here.
     */
    private final float openX;
    private float downX;

    public DragTouchListener(DragableView dragableView) {
        this.dragableView = dragableView;
        openX = dragableView.getX();
        dragableView.closeOnBack = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Computed before the switch from the last ACTION_DOWN's x; leftward drags clamp to 0, so
        // the panel never moves left of openX.
        float dragged = Math.max(0, event.getRawX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                dragableView.setX(openX + dragged);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is a third of the width: a 300 px panel gives 100, so a release
                // 120 px to the right closes and 80 px snaps back.
                if (dragged > dragableView.getWidth() / 3) {
                    close();
                } else {
                    dragableView.setX(openX);
                }
                break;
        }
        return true;
    }

    @Override
    public void close() {
        // Snapping back before closing makes the panel reopen at openX; the view's context must be
        // the edge service for the cast below.
        dragableView.setX(openX);
        ((BaseEdgeService) dragableView.getContext()).closePanel();
    }
}
