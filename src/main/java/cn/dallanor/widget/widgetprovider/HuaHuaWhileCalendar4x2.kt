/*
 * Fills a home-screen calendar widget with today's Gregorian year and month, day of month, day and
 * week of the year, lunar date and weekday, and makes a tap on it launch the app. The base
 * onReceive hands the update broadcast to onUpdate, which adds nothing here. Then every broadcast
 * that reaches onReceive rebuilds the whole view from a fresh Calendar and pushes it to all
 * instances of this provider at once.
 */
package cn.dallanor.widget.widgetprovider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import lib.calendar.util.LunarCalendar

import cn.dallanor.widget.R

import com.blankj.utilcode.util.IntentUtils

import java.util.Calendar

class HuaHuaWhileCalendar4x2 : AppWidgetProvider() {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar counts Sunday as 1, so Sunday maps to
     * index 0 and the character 日.
     */
    val weekNames = arrayOf("日", "一", "二", "三", "四", "五", "六")
    private fun getLaunchPendingIntent(context: Context): PendingIntent? {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 with the app's launch intent is the same in every provider shown here, so
        // they all resolve to one PendingIntent; FLAG_UPDATE_CURRENT replaces its extras on each
        // call instead of making a new one.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 更新Widget上面显示的内容
     * @param context Context
     */
    private fun updateWidget(context: Context) {
        val widgetViews =
            RemoteViews(context.packageName, R.layout.widget_huahua_while_caldren4x2)
        val calendar = Calendar.getInstance()
        try {
            widgetViews.setTextViewText(
                R.id.tv_date,
                "${calendar[Calendar.YEAR]}年${calendar[Calendar.MONTH] + 1}月"
            )
            widgetViews.setTextViewText(R.id.tv_day, "${calendar[Calendar.DAY_OF_MONTH]}")
            widgetViews.setTextViewText(
                R.id.tv_many_day,
                "第${calendar[Calendar.DAY_OF_YEAR]}天 第${calendar[Calendar.WEEK_OF_YEAR]}周"
            )
            widgetViews.setTextViewText(
                R.id.tv_month_day,
                "${LunarCalendar.getDateText(calendar[Calendar.YEAR],calendar[Calendar.MONTH] + 1,calendar[Calendar.DAY_OF_MONTH])}  周${weekNames[calendar[Calendar.DAY_OF_WEEK]-1]}"
            )
        } catch (e: Exception) {
            // A failure is only logged. Text set before it stays, and the click intent and the
            // update below still run.
            e.printStackTrace()
        }
        widgetViews.setOnClickPendingIntent(R.id.container, getLaunchPendingIntent(context))
        // Updating by ComponentName sends these views to every placed instance of this provider,
        // so the broadcast's widget ids are not used.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(
                ComponentName(
                    context,
                    HuaHuaWhileCalendar4x2::class.java
                ), widgetViews
            )
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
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
