/*
 * Stand-in for AndroidResideMenu (com.special.ResideMenu), a side menu library that is not served
 * here. The menu is a panel laid over the activity's content: openMenu shows its items on the
 * chosen side, closeMenu or a tap beside the items hides it, and the OnMenuListener is told of
 * both. It has no swipe gesture to open it (so there is none to disable), no scaling and no
 * animation; touches that the activity hands to it go on to the activity's window.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final Activity activity;
    private final FrameLayout panel;
    private final LinearLayout items;
    private OnMenuListener menuListener;

    public ResideMenu(Activity activity) {
        this.activity = activity;
        panel = new FrameLayout(activity);
        panel.setVisibility(View.GONE);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        panel.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    public void setBackground(int resId) {
        panel.setBackgroundResource(resId);
    }

    public void attachToActivity(Activity activity) {
        activity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * direction is ignored: every item goes into one column, which openMenu moves to the side it
     * is given, whereas the library keeps separate left and right menus.
     */
    public void addMenuItem(ResideMenuItem item, int direction) {
        items.addView(item);
    }

    public void setSwipeDirectionDisable(int direction) {
    }

    public void openMenu(int direction) {
        ((FrameLayout.LayoutParams) items.getLayoutParams()).gravity =
                (direction == DIRECTION_RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        if (panel.getVisibility() != View.VISIBLE) {
            return;
        }
        panel.setVisibility(View.GONE);
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return activity.getWindow().superDispatchTouchEvent(ev);
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
