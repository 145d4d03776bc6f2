/*
 * Both widget callbacks funnel into update(), which builds a fresh RemoteViews from getLayoutId(),
 * lets the subclass fill it and pushes it to a single widget id. onUpdate reads each id's stored
 * options, so updateViews always gets a size Bundle, whichever callback fired.
 */
package com.velvanex.musicvault.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * Home screen widget that builds its views from getLayoutId() and lets the subclass fill them in
 * updateViews, on every update and whenever the widget's size options change.
 */
public abstract class BaseWidget extends AppWidgetProvider {

    abstract int getLayoutId();

    abstract void updateViews(Context context, RemoteViews view, ComponentName thisWidget, Bundle newOptions);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own update; an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            update(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId));
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        update(context, appWidgetManager, appWidgetId, newOptions);
    }

    private void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A new RemoteViews on every call means nothing set in an earlier update carries over, so
        // updateViews must set everything the layout needs.
        RemoteViews view = new RemoteViews(context.getPackageName(), getLayoutId());
        // The ComponentName comes from getClass(), so it names the concrete subclass's provider.
        updateViews(context, view, new ComponentName(context, getClass()), newOptions);
        appWidgetManager.updateAppWidget(appWidgetId, view);
    }
}
