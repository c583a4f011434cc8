/*
 * Keeps a 4x2 black clock widget in step with its layout and makes a tap on it open the app. The
 * time display itself comes from widget_huahua_black_clock4x2; the code sets no text. Each
 * broadcast, after the default dispatch, rebuilds the views, wires the container to the launch
 * PendingIntent and pushes them to every instance. The lifecycle overrides only call through to
 * the base class and send no analytics.
 */
package cn.dallanor.widget.widgetprovider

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
 * @description 小组件-4x2 黑色时钟
 */

class HuaHuaBlackClock4x2 : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Refreshes after every broadcast, including deletions; with a null context nothing
        // happens.
        context?.run { updateWidget(this) }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * 启动本应用
     */
    private fun createLaunchIntent(context: Context): PendingIntent {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 and FLAG_UPDATE_CURRENT mean repeated refreshes share one PendingIntent
        // whose extras are replaced.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_huahua_black_clock4x2)

        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createLaunchIntent(context)
        )
        // All instances of this provider receive the same views through the ComponentName
        // overload.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                HuaHuaBlackClock4x2::class.java
            ), remoteViews
        )
    }
}
