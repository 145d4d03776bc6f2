/*
 * Draws four bars of random heights in the paint's colour and redraws itself every 150 ms while
 * visible, so the bars keep jumping; setColor changes the colour and redraws at once.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The moving bars that mark the playing row of the playing queue, drawn in the colour that
 * setColor gives.
 */
public class Music_Visualizer extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint();
    private final Random random = new Random();

    public Music_Visualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four bars with three equal gaps between them make seven slots: a view 70 px wide gives
        // bar = 10, with bars at 0–10, 20–30, 40–50 and 60–70.
        float bar = getWidth() / (BARS * 2f - 1);
        for (int n = 0; n < BARS; n++) {
            // top falls in [0, 0.8 × height), so every bar is at least a fifth of the view's
            // height tall.
            float top = getHeight() * random.nextFloat() * 0.8f;
            canvas.drawRect(n * 2 * bar, top, n * 2 * bar + bar, getHeight(), paint);
        }
        // Each draw schedules the next one while the view is visible, which animates the bars
        // without a timer; once hidden, no further redraw is scheduled.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(150);
        }
    }
}
