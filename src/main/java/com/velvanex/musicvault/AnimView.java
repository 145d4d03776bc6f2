/*
 * Keeps each note's position as a fraction of the view's width and height and moves it inside
 * onDraw, which schedules the next draw 30 ms later while falling, so the fall is a redraw loop.
 * Until start() runs nothing is drawn and resumeNotesFall() does nothing.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Music notes falling down the now-playing screen while the song plays: start() lets them fall,
 * pauseNotesFall() holds them where they are and resumeNotesFall() lets them fall on.
 */
public class AnimView extends View {
    private static final int NOTES = 12;
    private final float[] x = new float[NOTES], y = new float[NOTES];
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started, falling;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.white_af));
        paint.setStrokeWidth(3);
    }

    public void start() {
        for (int n = 0; n < NOTES; n++) {
            x[n] = random.nextFloat();
            // Negative y values place the notes above the top edge, so they enter one after
            // another.
            y[n] = -random.nextFloat();
        }
        started = true;
        falling = true;
        invalidate();
    }

    public void pauseNotesFall() {
        falling = false;
    }

    public void resumeNotesFall() {
        if (started) {
            falling = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        float size = getResources().getDisplayMetrics().density * 6;
        for (int n = 0; n < NOTES; n++) {
            if (falling) {
                y[n] += 0.005f;
                // A note past the bottom edge wraps to the top at a new random column; at 0.005
                // per frame a note needs 200 frames, at least 6 s at 30 ms each, to cross.
                if (y[n] > 1) {
                    y[n] = 0;
                    x[n] = random.nextFloat();
                }
            }
            float cx = x[n] * getWidth(), cy = y[n] * getHeight();
            canvas.drawCircle(cx, cy, size, paint);
            canvas.drawLine(cx + size, cy, cx + size, cy - size * 4, paint);
        }
        // While paused no redraw is requested, so the loop stops until resumeNotesFall()
        // invalidates again.
        if (falling) {
            postInvalidateDelayed(30);
        }
    }
}
