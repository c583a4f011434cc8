/*
 * Stores the number of placed weather widgets in preferences and ties WeatherRegularReceiver's
 * registration to it. start recounts and registers, and stop decrements and unregisters once the
 * count reaches zero.
 */
package app.core.common.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import app.common.util.PrefsUtil
import cn.dallanor.widget.receiver.WeatherRegularReceiver
import cn.dallanor.widget.widgetprovider.Weather1x1
import com.blankj.utilcode.util.Utils

/**
 * Counts placed weather widgets and keeps WeatherRegularReceiver registered while any is placed.
 */
object WidgetRefreshScheduler {
    private const val KEY_COUNT = "WIDGET_ADDED_COUNT"

    // Called on every onUpdate (also the periodic one), so the placed widgets are counted, not the calls.
    fun start() {
        val ids = AppWidgetManager.getInstance(Utils.getApp()).getAppWidgetIds(ComponentName(Utils.getApp(), Weather1x1::class.java))
        // At least 1, because an update means a widget exists; three placed widgets store 3.
        PrefsUtil.putInt(KEY_COUNT, maxOf(ids.size, 1))
        WeatherRegularReceiver.register(Utils.getApp())
    }

    fun stop() {
        // Clamped at 0: from 1 the count becomes 0 and the receiver is unregistered, and from 0 it
        // stays 0.
        val count = maxOf(PrefsUtil.getInt(KEY_COUNT) - 1, 0)
        PrefsUtil.putInt(KEY_COUNT, count)
        if (count == 0) {
            WeatherRegularReceiver.unregister(Utils.getApp())
        }
    }
}
