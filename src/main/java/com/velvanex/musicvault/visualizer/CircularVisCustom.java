/*
 * Draws a fixed ring and 120 radial spokes whose lengths follow the latest bytes held by
 * BaseVisualizer. Sizes are computed on the first draw, which init marks by setting radius to -1.
 */
package com.velvanex.musicvault.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircularVisCustom extends BaseVisualizer {
    private float[] points;
    private int radius;
    private Paint ringPaint;

    public CircularVisCustom(Context context) {
        super(context);
    }

    public CircularVisCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularVisCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        paint.setStyle(Paint.Style.STROKE);
        ringPaint = new Paint();
        radius = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius == -1) {
            // 850 * 0.325 = 276.25, truncated to 276 by the int compound assignment. The
            // circumference 2π·276 ≈ 1734, so each of 120 spokes is about 14.45 px wide.
            radius = 850;
            radius *= 0.65 / 2.0;
            double cir = 2 * Math.PI * radius;
            paint.setStrokeWidth((float) (cir / 120.0));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(4.0f);
        }

        ringPaint.setColor(color);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, ringPaint);

        if (bytes != null) {
            // The buffer is reused across frames and grows only when bytes grows; the loop fills
            // 480 entries, four coordinates per spoke.
            if (points == null || points.length < bytes.length * 4) {
                points = new float[bytes.length * 4];
            }
            int i = 0;
            double slice = 3.0;
            // 120 spokes, 3 degrees apart
            for (int angle = 0; angle < 120; angle++, i++) {
                // Samples every 8.5th byte, rounded up, so spoke 119 reads bytes[1012].
                final int j = (int) Math.ceil(angle * 8.5);
                // A sample near 0 gives the longest spoke, a quarter of the canvas height, and
                // magnitude 128 gives 0. For example, height 800 and byte 64 give (128-64)*200/128
                // = 100.
                int hyp = (128 - Math.abs(bytes[j])) * (canvas.getHeight() / 4) / 128;
                points[i * 4] = (float) (getWidth() / 2 + radius * Math.cos(Math.toRadians(i * slice)));
                points[i * 4 + 1] = (float) (getHeight() / 2 + radius * Math.sin(Math.toRadians(i * slice)));
                points[i * 4 + 2] = (float) (getWidth() / 2 + (radius + hyp) * Math.cos(Math.toRadians(i * slice)));
                points[i * 4 + 3] = (float) (getHeight() / 2 + (radius + hyp) * Math.sin(Math.toRadians(i * slice)));
            }
            canvas.drawLines(points, paint);
        }

        // super.onDraw runs last, so anything it draws lands above the ring and spokes.
        super.onDraw(canvas);
    }
}
