/*
 * Full-height edge panel layout, placed at the panel's x offset just below the status bar and
 * dragged or closed through a touch listener bound to its drag handle. setupDragHandler must run
 * before dismiss or before a Back press with closeOnBack set, because touchListener is assigned
 * only there.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvanex.musicvault.R;

public class DragableView extends RelativeLayout {
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set and
     * leftInset is ready when the constructor body calls setX.
     */
    private final int topOffset = ScreenUtils.getTopOffset(getContext());
    private final int leftInset = ScreenUtils.getLeftInset(getContext());
    private View dragHandler;
    private TouchListener touchListener;
    boolean closeOnBack = false;
    Handler handler = new Handler();


    public DragableView(Context context) {
        this(context, null);
    }

    public DragableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setX(ScreenUtils.getPanelX(context) + leftInset);
        setY(StatusBarUtils.getStatusBarHeight(context));
        // Asks for focus so key events such as Back reach dispatchKeyEvent.
        requestFocus();
    }

    @Override
    public void setPressed(boolean pressed) {
        // Pressed state is ignored
    }

    public void setupDragHandler() {
        dragHandler = findViewById(R.id.panel_drag_handler);
        touchListener = new DragTouchListener(this);
        dragHandler.setOnTouchListener(touchListener);
    }

    public void attachCloseListener(View listener) {
        listener.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean superListener;
        // Acts on key release only, so one Back press closes the panel once, and the event is
        // consumed instead of passed on.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && closeOnBack) {
            touchListener.close();

            superListener = true;
        } else {
            superListener = super.dispatchKeyEvent(event);
        }
        return superListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        // The measured h is discarded; super always receives screen height minus status bar height
        // plus topOffset.
        super.onSizeChanged(w, ScreenUtils.getScreenHeight(getContext()) - StatusBarUtils.getStatusBarHeight(getContext()) + topOffset, oldWidth, oldHeight);
    }

    public void dismiss() {
        touchListener.close();
    }
}
