/*
 * Intercepts a touch only when its down event lands inside a row's drag handle, then owns the
 * gesture. Moves translate that row by the finger's travel. Up or cancel resets it, and on up only
 * the source and target adapter positions are reported. The scroll listener shifts the start y so
 * the translation stays right while the list scrolls.
 */
package com.velvanex.musicvault;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag to reorder the rows of a RecyclerView, registered as its decoration, touch listener and
 * scroll listener. A row is picked up by its drag handle, follows the finger, and when it is let
 * go over another row the drop listener gets both positions.
 */
public class EdgeGestureHandler extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    private int dragHandleId;
    private OnItemMovedListener dropListener;
    /**
     * Non-null only during a drag; it is also the flag that makes onInterceptTouchEvent keep
     * claiming events.
     */
    private View draggedRow;
    private int draggedPosition;
    private float startY;

    public void setDragHandleId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    public void setDropListener(OnItemMovedListener dropListener) {
        this.dropListener = dropListener;
    }

    /** Keeps the dragged row under the finger while the list scrolls. */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Lowering startY by the scroll distance raises the translation by the same
                // amount, which makes up for the row moving with the content.
                startY -= dy;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            View handle = row == null ? null : row.findViewById(dragHandleId);
            if (handle != null) {
                // The handle's bounds are converted into RecyclerView coordinates so they can be
                // compared with the event's x and y.
                Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
                rv.offsetDescendantRectToMyCoords(handle, bounds);
                if (bounds.contains((int) e.getX(), (int) e.getY())) {
                    draggedRow = row;
                    draggedPosition = rv.getChildAdapterPosition(row);
                    startY = e.getY();
                }
            }
        }
        // Returns true for every event while a drag runs, so the RecyclerView sends them to
        // onTouchEvent.
        return draggedRow != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            draggedRow.setTranslationY(e.getY() - startY);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The translation is reset before the target lookup, since findChildViewUnder counts
            // translation and would otherwise find the dragged row itself.
            draggedRow.setTranslationY(0);
            draggedRow = null;
            View target = rv.findChildViewUnder(e.getX(), e.getY());
            int to = target == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(target);
            // Dropping onto the same row, off every row, or a cancel reports nothing; the drop
            // listener must be set before a drag ends.
            if (e.getActionMasked() == MotionEvent.ACTION_UP && to != RecyclerView.NO_POSITION && to != draggedPosition) {
                dropListener.onItemMoved(draggedPosition, to);
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
