/*
 * Every constructor creates the paint and then calls init(). A subclass's init() therefore runs
 * inside the View constructor, before the subclass's own field initialisers, and can rely on paint
 * being non-null but not on its own fields.
 */
package com.velvanex.musicvault.visualizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws an audio waveform: a subclass sets up its paint in init() and draws bytes,
 * the waveform, in color.
 */
public abstract class BaseVisualizer extends View {
    /**
     * Never set in this class, so it stays null until a subclass or caller assigns it.
     */
    protected byte[] bytes;
    protected Paint paint;
    protected int color = Color.BLUE;

    public BaseVisualizer(Context context) {
        super(context);
        setUp();
    }

    public BaseVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public BaseVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        paint = new Paint();
        init();
    }

    protected abstract void init();
}
