/*
 * Turns stored preferences into what the edge service shows and how its windows behave: icon or
 * strip handle, its size and height on screen, which theme panel to inflate, and the overlay
 * parameters for both windows. Every getter reads preferences afresh, so a value saved elsewhere
 * takes effect on the next call. getThemeView also replaces the static theme view that matches the
 * chosen layout.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velvanex.musicvault.R;

/**
 * What the edge service shows, as the icon settings screen (Chitrakelsa) saved it: the mode in
 * "onoff" ("bool", true = icon handle, false = strip), the strip in "noic" ("height", "width",
 * "y"), the handle's y in "icon" ("y", used once "status" is true), with the same defaults as
 * that screen. The edge theme is the layout id that SettingsActivity saves in "edge_icon" under
 * "theme".
 */
public class EdgeSettings {
    private final Context context;

    public EdgeSettings(Context context) {
        this.context = context;
    }

    public boolean isIconEnabled() {
        return context.getSharedPreferences("onoff", Context.MODE_PRIVATE).getBoolean("bool", true);
    }

    /**
     * With no theme saved, the first theme is used.
     */
    public int getThemeLayout() {
        return context.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).getInt("theme", R.layout.edge_first_theme);
    }

    public WindowManager.LayoutParams getHandleParams() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The handle window is not focusable, so keys keep going to the app below; the panel's
        // window leaves this flag out and can receive Back.
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (isIconEnabled()) {
            SharedPreferences icon = context.getSharedPreferences("icon", Context.MODE_PRIVATE);
            // The stored y counts only once "status" is true; otherwise, or with no stored y, it
            // is a quarter of the screen height, e.g. 480 on a 1920 px tall screen.
            params.y = icon.getBoolean("status", false) ? icon.getInt("y", metrics.heightPixels / 4) : metrics.heightPixels / 4;
        } else {
            SharedPreferences noic = context.getSharedPreferences("noic", Context.MODE_PRIVATE);
            // Strip defaults on a 1080x1920 screen: y 960, width 1080 / 4 / 2 = 135, height the
            // full 1920.
            params.y = noic.getInt("y", metrics.heightPixels / 2);
            params.width = noic.getInt("width", metrics.widthPixels / 4 / 2);
            params.height = noic.getInt("height", metrics.heightPixels);
        }
        return params;
    }

    /**
     * Inflates the chosen theme, keeping its layout's size for the container, and makes it the
     * live theme view that updateUi reaches. The panel's views take the service as their context,
     * whichever context the host's inflater holds, so that DragTouchListener can close it.
     */
    public View getThemeView() {
        View view = LayoutInflater.from(context).cloneInContext(context).inflate(getThemeLayout(), new RelativeLayout(context), false);
        // Only the static view matching the chosen theme is replaced; the other keeps whatever it
        // held before.
        if (getThemeLayout() == R.layout.edge_first_theme) {
            EdgeServiceImpl.firstThemeView = new FirstThemeView(context, view);
        } else {
            EdgeServiceImpl.oldThemeView = new OldThemeView(context, view);
        }
        return view;
    }

    /**
     * The first theme's panel places itself in a whole-screen window; the old theme's window is
     * the panel on the right edge. Touches outside a panel close it, and the panel takes Back.
     */
    public WindowManager.LayoutParams getPanelParams() {
        // Only the width depends on the theme: full width for the first theme, the panel's own
        // width for the old one.
        WindowManager.LayoutParams params = overlayParams(getThemeLayout() == R.layout.edge_first_theme
                ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The height is full screen for both themes.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    private WindowManager.LayoutParams overlayParams(int width, int flag) {
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O on, with
        // TYPE_SYSTEM_ALERT before; FLAG_NOT_TOUCH_MODAL passes touches outside the window to what
        // lies behind, while FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                flag | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // With TOP | RIGHT gravity, y counts down from the top edge and x in from the right edge.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        return params;
    }
}
