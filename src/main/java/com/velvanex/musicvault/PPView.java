/*
 * Draws itself as an orange circle holding a white triangle while paused, or two white bars while
 * playing. It holds only the paused flag, starting paused, so callers read status() and call
 * toggle() to keep it in step with the player.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play/pause button of the now-playing screens. status() is true while it shows play (the
 * song is paused) and false while it shows pause (the song plays); toggle() switches the two.
 */
public class PPView extends View {
    private boolean paused = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean status() {
        return paused;
    }

    public void toggle() {
        paused = !paused;
        // The description names the action a tap would perform.
        setContentDescription(paused ? "Play" : "Pause");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side, so the circle fits the view: a 100×80 view gives r = 40,
        // centred at (50, 40).
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        paint.setColor(getResources().getColor(R.color.orange));
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(Color.WHITE);
        if (paused) {
            path.reset();
            // For the 100×80 example the triangle runs from (36.7, 20) to (70, 40) to (36.7, 60),
            // pointing right and set right of centre so it looks balanced in the circle.
            path.moveTo(w / 2 - r / 3, h / 2 - r / 2);
            path.lineTo(w / 2 + r / 2, h / 2);
            path.lineTo(w / 2 - r / 3, h / 2 + r / 2);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // Each bar is r/3 wide with an r/3 gap around the centre and r tall: for r = 40 they
            // span x 30–43.3 and 56.7–70, y 20–60.
            canvas.drawRect(w / 2 - r / 2, h / 2 - r / 2, w / 2 - r / 6, h / 2 + r / 2, paint);
            canvas.drawRect(w / 2 + r / 6, h / 2 - r / 2, w / 2 + r / 2, h / 2 + r / 2, paint);
        }
    }
}
