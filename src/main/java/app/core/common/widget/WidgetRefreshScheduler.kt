package app.core.common.widget

import app.common.util.PrefsUtil
import cn.dallanor.widget.receiver.WeatherRegularReceiver
import com.blankj.utilcode.util.Utils

/**
 * Counts placed weather widgets and keeps WeatherRegularReceiver registered while any is placed.
 */
object WidgetRefreshScheduler {
    private const val KEY_COUNT = "WIDGET_ADDED_COUNT"

    fun start() {
        PrefsUtil.putInt(KEY_COUNT, PrefsUtil.getInt(KEY_COUNT) + 1)
        WeatherRegularReceiver.register(Utils.getApp())
    }

    fun stop() {
        val count = maxOf(PrefsUtil.getInt(KEY_COUNT) - 1, 0)
        PrefsUtil.putInt(KEY_COUNT, count)
        if (count == 0) {
            WeatherRegularReceiver.unregister(Utils.getApp())
        }
    }
}
