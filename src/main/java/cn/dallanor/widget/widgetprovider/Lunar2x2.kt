/*
 * Places a lunar calendar layout on the home screen, makes a tap launch the app, and reports
 * analytics events when the widget is created or removed. The base onReceive routes update and
 * delete broadcasts into onUpdate and onDeleted before updateWidget runs. onUpdate sends
 * widget_create and onDeleted sends widget_delete, both with the same name and size values.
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

class Lunar2x2 : AppWidgetProvider() {
    private val logTag = "applog-widget"
    private fun getLaunchPendingIntent(context: Context): PendingIntent? {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 更新Widget上面显示的内容
     * @param context Context
     */
    private fun updateWidget(context: Context) {
        val widgetViews = RemoteViews(context.packageName, R.layout.widget_lunar2x2)
        // The tap target in this layout is content_layout, not container as in the calendar and
        // label widgets.
        widgetViews.setOnClickPendingIntent(R.id.content_layout, getLaunchPendingIntent(context))
        AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, Lunar2x2::class.java), widgetViews)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The platform calls onUpdate when the widget is added and again on each scheduled or
        // requested update, so this event is sent each of those times.
        EventReporter.report(
            "widget_create",
            "widget","成功",
            "widget_name","日历",
            "widget_size","小号"
        )
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Carries the same name and size pair as the create event but no success field.
        EventReporter.report(
            "widget_delete",
            "widget_name","日历",
            "widget_size","小号"
        )
    }

    /**
     * 刷新时回调
     * @param context Context
     * @param intent Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // With a null context nothing is redrawn, because building RemoteViews needs the package
        // name.
        if (context != null) {
            updateWidget(context)
        }
    }
}
