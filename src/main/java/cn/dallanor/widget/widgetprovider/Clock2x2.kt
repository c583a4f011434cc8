/*
 * Drives a 2x2 clock home-screen widget with a fixed layout. Every broadcast the provider receives
 * first goes through the framework's default dispatch. Each one then ends with a rebuild: a
 * RemoteViews is inflated from widget_clock2x2, its container is wired to open this app, and the
 * result is pushed to all instances of the provider. onUpdate and onDeleted only add analytics
 * reports on top of the default handling.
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
 * @description 小组件-2x2 时钟
 */
class Clock2x2 : AppWidgetProvider() {

    private val logTag = "applog-widget"

    /**
     * Runs for every broadcast, including delete and disable ones, so the views are pushed again
     * after any of them. A null context skips the refresh.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context?.run { updateWidget(this) }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // onUpdate runs for every update broadcast, not only when an instance is first placed, so
        // one widget can send this create event many times.
        EventReporter.report("widget_create", "widget", "成功", "widget_name", "时钟", "widget_size", "小号")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        EventReporter.report("widget_delete", "widget_name", "时钟", "widget_size", "小号")
    }

    /**
     * 启动本应用
     */
    private fun createLaunchIntent(context: Context): PendingIntent {
        //跳转页面
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Uses request code 1 with FLAG_UPDATE_CURRENT, so a matching existing PendingIntent is
        // reused and given this intent's extras instead of a second one being made.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_clock2x2)

        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createLaunchIntent(context)
        )
        // Passing a ComponentName rather than widget ids replaces the views of every instance of
        // this provider in one call.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                Clock2x2::class.java
            ), remoteViews
        )
    }
}
