/*
 * Stand-in for the listener of SparkButton (com.varunest.sparkbutton), which is not served here:
 * told the new state after each tap on the button.
 */
package com.varunest.sparkbutton;

import android.widget.ImageView;

public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);
}
