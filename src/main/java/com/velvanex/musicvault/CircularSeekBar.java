/*
 * Draws a track ring, a progress arc starting at twelve o'clock and a round thumb at the arc's
 * end, and turns touches into progress by the touch point's angle around the view's centre.
 * Progress lives only in this view. Calls to setProgress and drags both go through one private
 * setter that clamps the value, redraws and notifies the listener, with fromUser telling the two
 * sources apart.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar of the player: a ring whose arc, clockwise from the top, shows the progress out
 * of 100 (the percent that SongService.Position() gives and Controls.seekSong takes). Dragging
 * along the ring moves the progress and reports to the listener as a SeekBar does.
 */
public class CircularSeekBar extends View {
    /**
     * Progress runs from 0 to MAX inclusive, so the setter clamps every value into 0..100.
     */
    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12);
        trackPaint.setColor(0x66FFFFFF);
        // The progress paint copies the track's stroke style and width and changes only the
        // colour, so arc and ring line up exactly.
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFFFF9800);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Clamps first, so setProgress(150) stores 100 and setProgress(-5) stores 0.
     */
    private void setProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(MAX, value));
        // A value that is unchanged after clamping neither redraws nor calls the listener, so
        // repeated moves inside one percent report nothing.
        if (value == progress)
            return;
        progress = value;
        invalidate();
        if (listener != null)
            listener.onProgressChanged(this, progress, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width, which is also the thumb's radius, so neither the
        // stroke nor the thumb is clipped at the view's edge.
        float inset = progressPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, trackPaint);
        // Progress 25 gives a sweep of 90 degrees; drawArc starts at -90 (the top) and sweeps
        // clockwise, ending at three o'clock.
        float sweep = 360f * progress / MAX;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        // The end angle is measured from the positive x axis, so a sweep of 90 gives 0 radians and
        // the thumb sits at the right edge of the oval.
        double end = Math.toRadians(sweep - 90);
        canvas.drawCircle(oval.centerX() + (float) Math.cos(end) * oval.width() / 2,
                oval.centerY() + (float) Math.sin(end) * oval.height() / 2, inset, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so second-finger events reach the default case and go to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from intercepting later events, so a drag along the ring
                // is not taken over as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                // the touched point is also the first position
            case MotionEvent.ACTION_MOVE:
                // 0 degrees at the top, growing clockwise
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                // Negative angles (the left half) get 360 added; for example -90 becomes 270,
                // giving progress 75, and an angle just under 360 rounds to 100.
                setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) * MAX / 360), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
