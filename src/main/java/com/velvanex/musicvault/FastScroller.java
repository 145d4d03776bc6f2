/*
 * Vertical track whose touches scroll a RecyclerView in proportion to the touch height and show
 * the reached row's section text in a bubble. List scrolls move the handle back in step. The
 * handle's selected state marks a drag in progress, so the two directions don't fight.
 * setRecyclerView must be called before touches do anything.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A fast-scroll track beside a RecyclerView: dragging the handle scrolls the list, and the bubble
 * shows the section text (for example the first letter) of the row reached.
 */
public class FastScroller extends LinearLayout {

    /** An adapter that names the section of a row for the bubble. */
    public interface SectionIndexer {
        String getSectionText(int position);
    }

    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Lets the bubble still draw when setY moves it partly outside its own layout box.
        setClipChildren(false);
        float density = getResources().getDisplayMetrics().density;
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextSize(24);
        bubble.setVisibility(INVISIBLE);
        // Sizes are in dp, so on a density-2 screen the bubble is 112 px square and the handle 12
        // by 80 px.
        addView(bubble, new LayoutParams((int) (56 * density), (int) (56 * density)));
        handle = new View(context);
        addView(handle, new LayoutParams((int) (6 * density), (int) (40 * density)));
        setHandleColor(Color.GRAY);
        setBubbleColor(Color.GRAY);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // While the finger holds the handle, scroll callbacks leave it alone so it stays
                // under the finger.
                if (!handle.isSelected()) {
                    int offset = rv.computeVerticalScrollOffset();
                    // Offset 500 with a scrollable range of 2000 puts the handle a quarter of the
                    // way down; content that fits on screen gives a range of 0 or less and pins it
                    // to the top.
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    setHandlePosition(range <= 0 ? 0 : (float) offset / range);
                }
            }
        });
    }

    public void setBubbleColor(int color) {
        bubble.setBackgroundColor(color);
        // The sum of the three channels runs from 0 to 765. Above 382 the colour counts as light
        // and gets black text, so grey (128 each, 384) gets black.
        bubble.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 382 ? Color.BLACK : Color.WHITE);
    }

    public void setHandleColor(int color) {
        handle.setBackgroundColor(color);
    }

    public void setTrackColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a list or adapter, touches go to the default handling and nothing scrolls.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handle.setSelected(true);
                // The touch y is clamped to 0..1 of the track height, so dragging above or below
                // the track stays at the ends; a zero height gives 0.
                float proportion = getHeight() == 0 ? 0 : Math.max(0, Math.min(1, event.getY() / getHeight()));
                setHandlePosition(proportion);
                scrollTo(proportion);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(float proportion) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        // With 41 rows, a proportion of 0.5 gives row 20. A proportion of 1 would give 41, which
        // is clamped to the last row, 40.
        int position = Math.min(count - 1, (int) (proportion * count));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Adapters that don't implement SectionIndexer get no bubble text, and the bubble stays
        // hidden.
        if (adapter instanceof SectionIndexer) {
            bubble.setText(((SectionIndexer) adapter).getSectionText(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    private void setHandlePosition(float proportion) {
        // The handle travels over the height minus its own height so it never leaves the track; a
        // 1000 px track with a 100 px handle puts it at 450 for 0.5.
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setY(y);
        // Centres the bubble on the handle's top edge, held at 0 so it never rises above the
        // track.
        bubble.setY(Math.max(0, y - bubble.getHeight() / 2f));
    }
}
