/*
 * Builds a 2x2 calendar widget that shows today's date as one hyphen-wrapped text. On every
 * broadcast it reads the current Calendar, writes the date into tv_date, wires the container to
 * launch the app and pushes the views to all instances. The lifecycle overrides defer to the base
 * class.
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
import java.util.Calendar

/**
 * @description 小组件-2x2 日历
 */

class HuaHuaCalendar2x2 : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Every broadcast, deletions included, ends in a redraw with the current date; a null
        // context skips it.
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
        //跳转页面
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 with FLAG_UPDATE_CURRENT makes each refresh reuse the same PendingIntent,
        // updated with the new intent.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_huahua_caldren2x2)

        // Uses the default time zone and locale, so the date follows the device settings.
        val calendar = Calendar.getInstance()

        // MONTH is zero-based, hence the +1, and no part is zero-padded, so month index 2 and day
        // 5 print as 3 and 5 between the hyphens.
        try {
            remoteViews.setTextViewText(
                R.id.tv_date,
                "-" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DAY_OF_MONTH] + "-"
            )
        } catch (e: Exception) {
            // A failure while setting the text is only printed; the click intent and push below
            // still run, leaving tv_date as the layout or launcher last had it.
            e.printStackTrace()
        }

        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createLaunchIntent(context)
        )
        // The ComponentName overload gives every placed copy the same date text.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                HuaHuaCalendar2x2::class.java
            ), remoteViews
        )
    }
}
