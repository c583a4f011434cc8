/*
 * Shadows AppWidgetManager so an update by provider reaches widgets: the ComponentName overload
 * looks up the ids placed for that provider and hands them to the id-array overload that
 * ShadowAppWidgetManager already handles.
 */
package com.pelmetor.degen;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's part for widgets: Robolectric leaves updateAppWidget(ComponentName, views) to a system service it
 * lacks; the system applies the views to every placed instance of that provider.
 */
@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // With no placed instances the id array is empty and no view is updated.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
