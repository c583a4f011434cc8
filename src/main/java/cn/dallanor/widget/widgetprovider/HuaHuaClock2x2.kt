/*
 * Renders a 2x2 clock widget with a year-month line, 24-hour zero-padded hour, minute and second,
 * an AM/PM marker and a weekday row that highlights today. The provider forwards every broadcast
 * to ClockUpdater.updateWidget after the default dispatch. The companion is static to Java callers
 * through @JvmStatic, so the same refresh can also run without a provider instance. Time fields
 * come from one Calendar snapshot, so they agree with each other for that refresh. A PrefsUtil
 * flag named HUAHUA_CLOCK_2X2 is set on each update and cleared when the provider is disabled. The
 * class is open.
 */
package cn.dallanor.widget.widgetprovider

import app.common.util.PrefsUtil
import app.core.common.analytics.EventReporter
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import cn.dallanor.widget.R
import com.blankj.utilcode.util.IntentUtils
import java.util.Calendar

/**
 * @description 小组件-2x2 时钟
 */
open class HuaHuaClock2x2 : AppWidgetProvider() {

    /**
     * Delegates to the companion after the default dispatch, so the clock is redrawn for any
     * broadcast, including deletions. A null context skips it.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context?.run { ClockUpdater.updateWidget(this) }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // onUpdate runs for each update broadcast, so this event and the flag write below can
        // repeat for a widget that already exists.
        EventReporter.report("widget_create", "widget", "成功", "widget_name", "时钟", "widget_size", "小号")
        // Written on every update, not only the first, so the flag stays true while any update is
        // delivered.
        PrefsUtil.putBoolean("HUAHUA_CLOCK_2X2", true)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        EventReporter.report("widget_delete", "widget_name", "时钟", "widget_size", "小号")
    }

    override fun onEnabled(context: Context?) {
        // Only calls through to the base class; nothing is recorded when the first instance is
        // added.
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // The flag is cleared once the last instance of this provider is removed.
        PrefsUtil.putBoolean("HUAHUA_CLOCK_2X2", false)
    }

    /**
     * Holds the refresh logic as a named companion, so it needs no provider instance and the
     * provider itself can call it.
     */
    companion object ClockUpdater {
        /**
         * 启动本应用
         */
        private fun createLaunchIntent(context: Context): PendingIntent {
            //跳转页面
            val intent = IntentUtils.getLaunchAppIntent(context.packageName)
            // Request code 1 with FLAG_UPDATE_CURRENT lets every refresh reuse one PendingIntent,
            // updated with the current launch intent.
            return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Exposed as a static method to Java code, so it can be invoked as
         * HuaHuaClock2x2.updateWidget(context) as well as through the companion.
         */
        @JvmStatic
        fun updateWidget(context: Context) {
            val appWidgetManager =
                AppWidgetManager.getInstance(context)
            // A launcher applies these views onto the ones it already shows, so a weekday colour
            // set on an earlier day stays unless it is set back below.
            val remoteViews =
                RemoteViews(
                    context.packageName,
                    R.layout.widget_huahua_clock2x2
                )

            //time
            val calendar =
                Calendar.getInstance()

            // This colour is applied to today's weekday label only; the other labels get the
            // layout colour back.
            val todayColor = Color.parseColor("#1E1F20")
            // All text and colour calls share this single try, so an exception partway leaves the
            // later fields unset for this refresh while the click wiring and push still happen.
            // The year-month line uses the zero-based MONTH plus 1, with no padding.
            try {
                //年月
                remoteViews.setTextViewText(
                    R.id.tv_date,
                    "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月"
                )

                //时分秒
                if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                    // Hours are 24-hour values; 7 becomes "07", while 14 falls to the else branch
                    // and stays "14". Minute and second below use the same under-10 padding.
                    remoteViews.setTextViewText(
                        R.id.tv_hour,
                        "0" + calendar.get(Calendar.HOUR_OF_DAY)
                    )
                } else {
                    remoteViews.setTextViewText(
                        R.id.tv_hour,
                        calendar.get(Calendar.HOUR_OF_DAY).toString()
                    )
                }

                if (calendar.get(Calendar.MINUTE) < 10) {
                    remoteViews.setTextViewText(R.id.tv_min, "0" + calendar.get(Calendar.MINUTE))
                } else {
                    remoteViews.setTextViewText(
                        R.id.tv_min,
                        calendar.get(Calendar.MINUTE).toString()
                    )
                }

                if (calendar.get(Calendar.SECOND) < 10) {
                    remoteViews.setTextViewText(R.id.tv_second, "0" + calendar.get(Calendar.SECOND))
                } else {
                    remoteViews.setTextViewText(
                        R.id.tv_second,
                        calendar.get(Calendar.SECOND).toString()
                    )
                }

                //上午/下午
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                    // HOUR_OF_DAY 12 through 23 gives PM and 0 through 11 gives AM; the hour text
                    // itself is not converted to 12-hour form.
                    remoteViews.setTextViewText(R.id.tv_date_night, "PM")
                } else {
                    remoteViews.setTextViewText(R.id.tv_date_night, "AM")
                }

                //周几显示效果
                for (id in intArrayOf(R.id.tv_sunday, R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday,
                        R.id.tv_thursday, R.id.tv_firday, R.id.tv_saturday)) {
                    // All seven labels get one fixed colour first, so only the label picked by the
                    // when below ends up with todayColor.
                    remoteViews.setTextColor(id, Color.parseColor("#C8C8C8"))
                }
                // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); each value maps to exactly one
                // label, so exactly one label is recoloured.
                when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> {
                        remoteViews.setTextColor(R.id.tv_sunday, todayColor)
                    }
                    Calendar.MONDAY -> {
                        remoteViews.setTextColor(R.id.tv_monday, todayColor)
                    }
                    Calendar.TUESDAY -> {
                        remoteViews.setTextColor(R.id.tv_tuesday, todayColor)
                    }
                    Calendar.WEDNESDAY -> {
                        remoteViews.setTextColor(R.id.tv_wednesday, todayColor)
                    }
                    Calendar.THURSDAY -> {
                        remoteViews.setTextColor(R.id.tv_thursday, todayColor)
                    }
                    Calendar.FRIDAY -> {
                        remoteViews.setTextColor(R.id.tv_firday, todayColor)
                    }
                    Calendar.SATURDAY -> {
                        remoteViews.setTextColor(R.id.tv_saturday, todayColor)
                    }
                }
            } catch (e: Exception) {
                // The exception is only printed; execution continues to the click wiring and push.
                e.printStackTrace()
            }

            // Tapping anywhere in the container opens the app through the launch PendingIntent.
            remoteViews.setOnClickPendingIntent(
                R.id.container,
                createLaunchIntent(context)
            )
            // The ComponentName overload pushes the same views to every instance of
            // HuaHuaClock2x2.
            appWidgetManager.updateAppWidget(
                ComponentName(
                    context,
                    HuaHuaClock2x2::class.java
                ), remoteViews
            )
        }
    }
}
