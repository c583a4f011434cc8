/*
 * Shows a large weather layout on the home screen that launches the app on tap, and reports
 * analytics events on creation and removal. The base onReceive dispatches update and delete
 * broadcasts into onUpdate and onDeleted before the redraw. Then every broadcast rebuilds the
 * views and sends them to all instances of this provider. Only the click target is set, so what is
 * displayed comes from the layout.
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

class Weather4x2 : AppWidgetProvider() {
    private val logTag = "applog-widget"
    private fun getLaunchPendingIntent(context: Context): PendingIntent? {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Uses the same request code and launch intent as the other providers, so they share one
        // PendingIntent.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 更新Widget上面显示的内容
     * @param context Context
     */
    private fun updateWidget(context: Context) {
        val widgetViews = RemoteViews(context.packageName, R.layout.widget_weather4x2)
        // The click is bound to content_layout, so the layout needs a view with that id.
        widgetViews.setOnClickPendingIntent(R.id.content_layout, getLaunchPendingIntent(context))
        // One update call covers every placed instance through the ComponentName.
        AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, Weather4x2::class.java), widgetViews)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Reported whenever onUpdate runs, including scheduled updates after the first placement.
        EventReporter.report(
            "widget_create",
            "widget","成功",
            "widget_name","天气",
            "widget_size","大号"
        )
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Pairs with the create event by the same name and size values.
        EventReporter.report(
            "widget_delete",
            "widget_name","天气",
            "widget_size","大号"
        )
    }

    /**
     * 刷新时回调
     * @param context Context
     * @param intent Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context != null) {
            // A null context skips the redraw entirely.
            updateWidget(context)
        }
    }
}
