/*
 * Shows a 2x2 health-code widget whose whole surface opens this app. On each received broadcast,
 * after the framework dispatch, it inflates widget_healthy2x2, attaches the launch PendingIntent
 * to the container and pushes the views to all instances of the provider. It then writes a debug
 * log line under logTag. Create and delete lifecycle callbacks add analytics events tagged with
 * this widget's name and small size.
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
import com.blankj.utilcode.util.LogUtils

class HealthyCode2x2 : AppWidgetProvider() {
    /**
     * Tag passed to LogUtils for the success message written at the end of each refresh.
     */
    private val logTag = "applog-widget"

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Each broadcast, delete and disable included, ends in a refresh; a null context skips it.
        context?.run { updateWidget(this) }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Sent on every update broadcast, not just the first placement.
        EventReporter.report("widget_create", "widget", "成功", "widget_name", "微信健康码", "widget_size", "小号")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        EventReporter.report("widget_delete", "widget_name", "微信健康码", "widget_size", "小号")
    }

    /**
     * 启动本应用
     */
    private fun createLaunchIntent(context: Context): PendingIntent {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent per matching intent and
        // updates its extras.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_healthy2x2)

        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createLaunchIntent(context)
        )
        // The ComponentName form updates all instances of this provider together.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                HealthyCode2x2::class.java
            ), remoteViews
        )

        // Logged after updateAppWidget returns, so it marks that the push was handed to the
        // manager.
        LogUtils.d(logTag,"小组件-更新健康码2x2 成功")
    }
}
