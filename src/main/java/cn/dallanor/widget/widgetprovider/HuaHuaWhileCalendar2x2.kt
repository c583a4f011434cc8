/*
 * Shows a 2x2 calendar page with today's year and month, the day number, the day-of-year and
 * week-of-year counts, and a lunar date text followed by the weekday. On each broadcast it reads
 * one Calendar snapshot, fills these views inside one try block, wires the container to launch the
 * app and pushes the result to all instances. The lunar text comes from LunarCalendar.getDateText,
 * which is given the year, the 1-based month and the day of month.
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

/**
 * @description 小组件-2x2 日历
 */

class HuaHuaWhileCalendar2x2 : AppWidgetProvider() {

    /**
     * Indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to "日" at index 0 and Saturday (7) to "六"
     * at index 6.
     */
    val weekdayNames = arrayOf("日", "一", "二", "三", "四", "五", "六")

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Redraws after every broadcast, including deletions; a null context skips it.
        context?.run { updateWidget(this) }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * 启动本应用
     */
    private fun createLaunchIntent(context: Context): PendingIntent {
        //跳转页面
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 and FLAG_UPDATE_CURRENT let refreshes share one PendingIntent, updated
        // each time.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_huahua_while_caldren2x2)

        //time
        val calendar = Calendar.getInstance()

        // All four texts share one try block, so an exception, for example from the lunar lookup,
        // leaves the later texts unset for this refresh. WEEK_OF_YEAR and DAY_OF_YEAR follow the
        // default locale's week rules and time zone.
        try {
            //年月
            remoteViews.setTextViewText(
                R.id.tv_date,
                "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月"
            )

            // The day of month is shown without zero padding, so the fifth day reads "5".
            remoteViews.setTextViewText(
                R.id.tv_day,
                calendar.get(Calendar.DAY_OF_MONTH).toString()
            )

            //“第14天 第3周” 第几天  第几周
            remoteViews.setTextViewText(
                R.id.tv_many_day,
                "第${calendar.get(Calendar.DAY_OF_YEAR)}天 第${calendar.get(Calendar.WEEK_OF_YEAR)}周"
            )

            //“二月廿八 周一” 周几
            remoteViews.setTextViewText(
                R.id.tv_month_day,
                LunarCalendar.getDateText(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                ) + "  周${weekdayNames[(calendar.get(Calendar.DAY_OF_WEEK) - 1)]}"
            )

        } catch (e: Exception) {
            // Only printed; the click wiring and push below still run.
            e.printStackTrace()
        }

        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createLaunchIntent(context)
        )
        // Keyed by ComponentName, so every instance shows the same date texts.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                HuaHuaWhileCalendar2x2::class.java
            ), remoteViews
        )
    }
}
