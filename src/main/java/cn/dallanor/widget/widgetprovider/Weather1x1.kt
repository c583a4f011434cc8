/*
 * Shows the current temperature and a sky-condition icon in a one-cell widget, read from a JSON
 * snapshot kept in preferences, and opens the app on tap. onUpdate starts WidgetRefreshScheduler
 * and asks WeatherRegularReceiver to refresh the weather, and onDeleted stops the scheduler; both
 * report analytics events. Every broadcast ends in updateWeather, which redraws from whatever
 * snapshot is currently stored. onReceive also stores the handling provider object in the
 * companion's instance field.
 */
package cn.dallanor.widget.widgetprovider

import app.common.util.PrefsUtil
import app.core.common.analytics.EventReporter
import app.core.common.widget.WidgetRefreshScheduler

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews

import base.weather.ui.icon.WeatherIcons

import cn.dallanor.widget.R
import cn.dallanor.widget.receiver.WeatherRegularReceiver

import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils

import org.json.JSONException
import org.json.JSONObject

class Weather1x1 : AppWidgetProvider() {
    private val logTag = "applog-widget"

    fun updateWeather(context: Context) {
        val json = PrefsUtil.getString("JSON_WIDGET_WEATHER_BEAN")
        // If nothing is stored yet, the widget is left as it is; nothing is drawn until a snapshot
        // has been saved.
        if (json == null || TextUtils.isEmpty(json)) {
            return
        }
        try {
            val widgetViews = RemoteViews(context.packageName, R.layout.widget_weather1x1)
            // optString below does not throw on a missing key, so only malformed JSON in this
            // constructor reaches the catch.
            val realtime = JSONObject(json)
            val temperature = realtime.optString("temperature")
            val skycon = realtime.optString("skyconType")
            // With temperature 25 the label reads 25℃.
            widgetViews.setTextViewText(R.id.tv_temp, "$temperature℃")
            // getIconRes turns the skyconType text into the drawable resource id that
            // setImageViewResource needs.
            widgetViews.setImageViewResource(R.id.iv_weather, WeatherIcons.getIconRes(skycon))
            val intent = PendingIntent.getActivity(
                context, 1,
                IntentUtils.getLaunchAppIntent(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT
            )
            widgetViews.setOnClickPendingIntent(R.id.content_layout, intent)
            // The update goes to every placed instance through the ComponentName.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, Weather1x1::class.java), widgetViews)
            LogUtils.d(logTag, "小组件-更新天气1x1 成功")
        } catch (e: JSONException) {
            e.printStackTrace()
            // On a parse failure the widget keeps its previous view; only the logs record it.
            LogUtils.d(logTag, "小组件-更新天气1x1 失败")
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Runs on every onUpdate, not just the first, and is stopped again in onDeleted below.
        WidgetRefreshScheduler.start()
        WeatherRegularReceiver.refreshWeather(context)
        EventReporter.report(
            "widget_create",
            "widget","成功",
            "widget_name","天气",
            "widget_size","小号"
        )
    }

    companion object {
        /**
         * lateinit: reading instance before any broadcast has reached onReceive throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Weather1x1
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Runs whenever the base class dispatches a delete broadcast for this provider.
        WidgetRefreshScheduler.stop()
        EventReporter.report(
            "widget_delete",
            "widget_name","天气",
            "widget_size","小号"
        )
    }

    /**
     * 刷新时回调
     * @param context Context
     * @param intent Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Assigned before the null check, so it is set even when the context is null. Each later
        // broadcast overwrites it with the provider object that handled it.
        instance = this
        if (context != null) {
            updateWeather(context)
        }
    }
}
