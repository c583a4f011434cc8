/*
 * Puts a fixed label layout on the home screen whose only dynamic part is a tap that launches the
 * app. Every broadcast reaching onReceive rebuilds the RemoteViews and applies them to all
 * instances of this provider. onUpdate and onDeleted only call the base class.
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

class HuaHuaWhileLabel4x2 : AppWidgetProvider() {
    private fun getLaunchPendingIntent(context: Context): PendingIntent? {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Uses the same request code and launch intent as the other providers, so the
        // PendingIntent is shared and refreshed in place.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 更新Widget上面显示的内容
     * @param context Context
     */
    private fun updateWidget(context: Context) {
        val widgetViews =
            RemoteViews(context.packageName, R.layout.widget_huahua_while_label4x2)
        // No text or image is set, so the widget shows whatever the layout itself defines; the
        // click target must be a view with id container in that layout.
        widgetViews.setOnClickPendingIntent(R.id.container, getLaunchPendingIntent(context))
        // updateAppWidget replaces the full view each time, which is why the click intent is
        // attached again on every rebuild.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(
                ComponentName(
                    context,
                    HuaHuaWhileLabel4x2::class.java
                ), widgetViews
            )
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * 刷新时回调
     * @param context Context
     * @param intent Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context != null) {
            updateWidget(context)
        }
    }
}
