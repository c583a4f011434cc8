/*
 * Renders a 4x2 clock widget with the same fields as the 2x2 variant: year and month, zero-padded
 * 24-hour time with seconds, AM/PM and a highlighted weekday row. It uses its own layout,
 * widget_huahua_clock4x2. Each broadcast, after the default dispatch, calls
 * ClockUpdater.updateWidget. That method takes one Calendar snapshot, fills every field inside one
 * try block, wires the container to launch the app and pushes the views to all instances. The
 * lifecycle overrides only call the base class; no analytics or preference flags are written.
 */
package cn.dallanor.widget.widgetprovider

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
 * @description 小组件-4x2 时钟
 */
class HuaHuaClock4x2 : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Any broadcast, deletions included, causes a full redraw from the current time; a null
        // context skips it.
        context?.run { ClockUpdater.updateWidget(this) }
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

    companion object ClockUpdater {
        /**
         * 启动本应用
         */
        private fun createLaunchIntent(context: Context): PendingIntent {
            //跳转页面
            val intent = IntentUtils.getLaunchAppIntent(context.packageName)
            // Request code 1 and FLAG_UPDATE_CURRENT make each refresh reuse the same
            // PendingIntent with an updated intent.
            return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        @JvmStatic
        fun updateWidget(context: Context) {
            val appWidgetManager =
                AppWidgetManager.getInstance(context)
            // The launcher applies these views onto the ones it shows, so all weekday labels are
            // set back to the layout colour before today's is recoloured.
            val remoteViews =
                RemoteViews(
                    context.packageName,
                    R.layout.widget_huahua_clock4x2
                )

            //time
            val calendar =
                Calendar.getInstance()

            // This colour marks the current weekday; the other six labels get the layout colour.
            val todayColor = Color.parseColor("#1E1F20")
            // One try covers all text and colour calls, so a failure partway skips the remaining
            // fields for this refresh but not the click wiring or push. MONTH is zero-based, hence
            // the +1.
            try {
                //年月
                remoteViews.setTextViewText(
                    R.id.tv_date,
                    "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月"
                )

                //时分秒
                if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                    // Zero-pads single-digit hours: 9 becomes "09", 21 stays "21". The hour is
                    // never converted to 12-hour form.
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

                // Minutes under 10 gain a leading zero, so 5 shows as "05"; the seconds check
                // below works the same way.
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
                    // HOUR_OF_DAY 12 to 23 yields PM and 0 to 11 yields AM.
                    remoteViews.setTextViewText(R.id.tv_date_night, "PM")
                } else {
                    remoteViews.setTextViewText(R.id.tv_date_night, "AM")
                }

                //周几显示效果
                for (id in intArrayOf(R.id.tv_sunday, R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday,
                        R.id.tv_thursday, R.id.tv_firday, R.id.tv_saturday)) {
                    // Resets all seven labels to one fixed colour so only today's label differs
                    // after the when below.
                    remoteViews.setTextColor(id, Color.parseColor("#C8C8C8"))
                }
                // DAY_OF_WEEK values SUNDAY (1) through SATURDAY (7) each select one label, so
                // exactly one receives todayColor.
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
                // Only printed; the method goes on to attach the click intent and push the views.
                e.printStackTrace()
            }

            remoteViews.setOnClickPendingIntent(
                R.id.container,
                createLaunchIntent(context)
            )
            // Updates every placed HuaHuaClock4x2 at once via its ComponentName.
            appWidgetManager.updateAppWidget(
                ComponentName(
                    context,
                    HuaHuaClock4x2::class.java
                ), remoteViews
            )
        }
    }
}
