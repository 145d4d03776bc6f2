/*
 * Static helpers that compare the app's display metrics with the display's real metrics to place
 * the edge panel and handle. The difference between the two is the space the system bars take.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.velvanex.musicvault.R;

/** Screen sizes for placing the edge panel. */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Where the panel's left side goes so that the panel ends at the right edge. */
    public static int getPanelX(Context context) {
        // A 1080-pixel wide screen and a 300-pixel panel give 780. A panel wider than the screen
        // gives 0 rather than a negative x.
        return Math.max(0, context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.edge_panel_width));
    }

    /** The system bar left of the app area, which a left-turned landscape screen has. */
    public static int getLeftInset(Context context) {
        Display display = display(context);
        // Only ROTATION_270 counts. Every other rotation returns 0, even when the real width
        // differs from the app width.
        return display.getRotation() == Surface.ROTATION_270
                ? realMetrics(display).widthPixels - context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    /** The system bar below the app area, which the full-height panel covers as well. */
    public static int getTopOffset(Context context) {
        // Real height minus app height. For example, 1920 real and 1794 for the app gives 126, and
        // a negative difference is clamped to 0.
        return Math.max(0, realMetrics(display(context)).heightPixels - getScreenHeight(context));
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static DisplayMetrics realMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics;
    }
}
