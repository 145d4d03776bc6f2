/*
 * Runs the edge overlay as a started service holding two windows. The handle is added first and
 * shown; the panel is added hidden. openPanel and closePanel swap which of them shows, and
 * onDestroy removes whichever was added.
 */
package com.velvanex.musicvault.edge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * An edge service over other apps: a handle window on the screen edge and a panel window that
 * stays hidden until the handle opens it. Both windows are removed when the service ends.
 */
public abstract class BaseEdgeService extends Service {
    private WindowManager windowManager;
    private View handleView, panelView;

    @Override
    public void onCreate() {
        super.onCreate();
        // windowManager is set only here, so the add methods work only after onCreate.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null refuses binding; the service runs only when started.
        return null;
    }

    public void addHandleView(View view, WindowManager.LayoutParams params) {
        handleView = view;
        windowManager.addView(view, params);
    }

    public View getHandleView() {
        return handleView;
    }

    /** Shows the handle again; AutoHideTask fades it out, and a faded handle still takes touches. */
    public void showHandleView() {
        handleView.setVisibility(View.VISIBLE);
    }

    public void addPanelView(View view, WindowManager.LayoutParams params) {
        panelView = view;
        // Hidden before it is added, so the panel window appears only through openPanel.
        view.setVisibility(View.GONE);
        windowManager.addView(view, params);
    }

    public View getPanelView() {
        return panelView;
    }

    /** Adds the panel of the chosen theme with addPanelView. */
    public abstract void setupTheme();

    /**
     * Without a panel nothing changes; with one, the handle is hidden while the panel shows, so
     * the handle must already be added.
     */
    public void openPanel() {
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
            handleView.setVisibility(View.GONE);
        }
    }

    public void closePanel() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        // Runs even without a panel, so closePanel also needs the handle added.
        showHandleView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only views that were added are removed, since removing a view that was never added
        // throws.
        if (handleView != null) {
            windowManager.removeView(handleView);
        }
        if (panelView != null) {
            windowManager.removeView(panelView);
        }
    }
}
