/*
 * Foreground service that builds the edge handle and player panel from EdgeSettings through the
 * base class's addHandleView and addPanelView. onCreate adds the handle (icon layout or
 * transparent ImageView) and posts an auto-hide runnable. It then builds the panel for the
 * selected theme and gives the handle a touch listener chosen by theme and icon setting. Static
 * fields hold the theme layout and theme views, so the static updateUi and refreshUi can forward
 * player changes to whichever view is set, skipping it when null. onDestroy clears those views and
 * removes the foreground notification.
 */
package com.velvanex.musicvault.edge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvanex.musicvault.EdgeGestureHandler;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.PlayerConstants;

public class EdgeServiceImpl extends BaseEdgeService {
    /**
     * Not assigned in this class; stays null until set elsewhere in the package and again after
     * onDestroy.
     */
    static FirstThemeView firstThemeView;
    static EdgeGestureHandler gestureHandler;
    private static Notification foregroundNotification;
    static TouchHelper touchHelper;
    static OldThemeView oldThemeView;
    DragableView dragView;
    float touchX, touchY;
    EdgeSettings edgeSettings;
    View activeView, iconView;
    private ImageView imageView;
    public Runnable autoHideTask = new AutoHideTask(this);
    private boolean useIconLayout;
    /**
     * Static so updateUi and refreshUi, which have no instance, can choose the theme view; each
     * onCreate rereads it from settings.
     */
    static int themeLayout;
    private RelativeLayout container;
    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes first because a service started in the foreground must call startForeground
        // promptly.
        startForegroundNotification();

        edgeSettings = new EdgeSettings(this);
        useIconLayout = edgeSettings.isIconEnabled();
        themeLayout = edgeSettings.getThemeLayout();

        if (useIconLayout) {
            iconView = LayoutInflater.from(EdgeServiceImpl.this).inflate(R.layout.edge_icon, null, false);
            addHandleView(iconView, edgeSettings.getHandleParams());
            activeView = iconView;
        } else {
            imageView = new ImageView(this);
            imageView.setImageResource(android.R.color.transparent);
            addHandleView(imageView, edgeSettings.getHandleParams());
            activeView = imageView;
        }
        // AutoHideTask runs once on the main thread, 1000 ms after being posted; the handle is
        // shown right after posting.
        handler.postDelayed(autoHideTask, 1000);
        showHandleView();
        setupTheme();

        // Themes in PlayerConstants.edgeClickThemes get click-style listeners, with the icon
        // layout attaching its listener to the R.id.edgeClick child. Other themes use
        // IconTouchListener or ImageTouchListener on the whole handle.
        if (PlayerConstants.edgeClickThemes.contains(themeLayout)) {
            if (!edgeSettings.isIconEnabled()) {
                imageView.setOnTouchListener(new ImageViewTouchListener(EdgeServiceImpl.this));
            } else {
                getHandleView().findViewById(R.id.edgeClick).setOnTouchListener(new EdgeClickListener(EdgeServiceImpl.this));
            }
        } else {
            if (edgeSettings.isIconEnabled()) {
                iconView.setOnTouchListener(new IconTouchListener(this));
            } else {
                imageView.setOnTouchListener(new ImageTouchListener(this));
            }
        }
    }

    @Override
    public void setupTheme() {
        // Only the first and old theme layouts build a panel; any other themeLayout adds none.
        if (themeLayout == R.layout.edge_first_theme) {
            container = new FirstThemeContainer(this, EdgeServiceImpl.this);
            container.addView(edgeSettings.getThemeView());
            addPanelView(container, edgeSettings.getPanelParams());
            // The DragableView is looked up by the drag-handle id inside the panel and wired
            // there. The additional drag handle then becomes a click target that closes the panel
            // through CloseClickListener.
            dragView = (DragableView) getPanelView().findViewById(R.id.panel_drag_handler);
            dragView.setupDragHandler();
            View additionalDragHandle = getPanelView().findViewById(R.id.additional_drag_handler);
            dragView.attachCloseListener(additionalDragHandle);
        } else if (themeLayout == R.layout.edge_old_theme) {
            RelativeLayout oldThemeContainer = new OldThemeContainer(this, EdgeServiceImpl.this);
            oldThemeContainer.addView(edgeSettings.getThemeView());
            addPanelView(oldThemeContainer, edgeSettings.getPanelParams());
        }
    }

    /**
     * i is passed unchanged to the active theme view. Nothing happens when that view is null, such
     * as before it is assigned or after onDestroy.
     */
    public static void updateUi(int i) {
        Log.d("changeUI", "update");
        if (themeLayout == R.layout.edge_old_theme) {
            if (oldThemeView != null) {
                oldThemeView.updateUi(i);
            }
        } else if (themeLayout == R.layout.edge_first_theme) {
            if (firstThemeView != null) {
                firstThemeView.updateUi(i);
            }
        }
    }

    public static void refreshUi() {
        if (themeLayout == R.layout.edge_old_theme) {
            if (oldThemeView != null) {
                oldThemeView.refreshUi();
            }
        } else if (themeLayout == R.layout.edge_first_theme) {
            if (firstThemeView != null) {
                firstThemeView.refreshUi();
            }
        }
    }

    public void startForegroundNotification() {
        // From Android 8 a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("edge", getString(R.string.music_edge_is_on), NotificationManager.IMPORTANCE_LOW));
        }
        // The builder's channel id must match the "edge" channel created above; IMPORTANCE_LOW
        // posts it without sound.
        foregroundNotification = new NotificationCompat.Builder(getApplicationContext(), "edge")
                .setSmallIcon(R.drawable.notification_tune)
                .setContentTitle(getString(R.string.music_edge_is_on))
                .build();
        // Id 120 ties this notification to the foreground state, and stopForeground(true) in
        // onDestroy removes it.
        startForeground(120, foregroundNotification);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel's windows are gone, so the player's updateUi calls no longer reach its views.
        firstThemeView = null;
        oldThemeView = null;
        // Exceptions from stopForeground are caught and ignored, so onDestroy does not throw from
        // here.
        try {
            stopForeground(true);
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void openPanel() {
        super.openPanel();
    }

    @Override
    public void closePanel() {
        super.closePanel();
    }
}
