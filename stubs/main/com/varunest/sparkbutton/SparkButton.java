/*
 * Stand-in for SparkButton (com.varunest.sparkbutton), a favourite toggle button that is not
 * served here: a tap flips it between checked and unchecked and reports the new state to its
 * SparkEventListener; setChecked only shows a state. It draws the framework's filled and empty
 * star instead of the library's animated icon.
 */
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SparkButton extends FrameLayout implements View.OnClickListener {
    private final ImageView imageView;
    private boolean checked;
    private SparkEventListener eventListener;

    public SparkButton(Context context, AttributeSet attrs) {
        // Only FrameLayout reads attrs; the library also takes its icons and colours from its own
        // attributes there.
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setChecked(false);
        setOnClickListener(this);
    }

    public void setEventListener(SparkEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        imageView.setImageResource(checked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (eventListener != null) {
            eventListener.onEvent(imageView, checked);
        }
    }
}
