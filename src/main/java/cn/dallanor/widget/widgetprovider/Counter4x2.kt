/*
 * Runs a 4x2 countdown widget whose content comes entirely from the widget_counter4x2 layout.
 * Nothing is computed here; each broadcast rebuilds the views, points the container at the app's
 * launch intent and pushes them to all instances. onUpdate and onDeleted call the default handling
 * and then report create and delete analytics events tagged with the countdown name and large
 * size.
 */
package cn.dallanor.widget.widgetprovider

import app.core.common.analytics.EventReporter
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import cn.dallanor.widget.R
import com.blankj.utilcode.util.IntentUtils

/**
 * @description 小组件-4x2 倒计时
 */
class Counter4x2 : AppWidgetProvider() {

    private val logTag = "applog-widget"

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // After the default dispatch, every broadcast, including deletions, triggers a full
        // refresh; with a null context nothing is redrawn.
        context?.run { updateWidget(this) }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // This fires on each update broadcast, so it can repeat for a widget that already exists.
        EventReporter.report("widget_create", "widget", "成功", "widget_name", "倒计时", "widget_size", "大号")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        EventReporter.report("widget_delete", "widget_name", "倒计时", "widget_size", "大号")
    }

    /**
     * 启动本应用
     */
    private fun createLaunchIntent(context: Context): PendingIntent {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 and FLAG_UPDATE_CURRENT make repeated calls resolve to the same
        // PendingIntent, refreshed with the latest intent.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_counter4x2)

        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createLaunchIntent(context)
        )
        // Keyed by ComponentName, so every placed copy of this widget gets the same views.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                Counter4x2::class.java
            ), remoteViews
        )
    }
}
