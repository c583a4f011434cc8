/*
 * Backs a large widget whose layout has three tappable regions: health, trip and sweep. On each
 * broadcast, after the default dispatch, it inflates widget_huahua_wechat_4x2 and gives each
 * region a PendingIntent from its own helper. It then pushes the views to all instances of the
 * provider. The three helpers build the same launch intent with the same request code and flag. As
 * a result, all three regions resolve to one shared PendingIntent and each tap opens this app's
 * launch activity.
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
 * @description 小组件-微信-大号 分为3部分
 */

class HuaHuaWeChatInner4x2:AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Runs a refresh after every broadcast, including deletions; a null context skips it.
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
    private fun createHealthIntent(context: Context): PendingIntent {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Request code 1 with FLAG_UPDATE_CURRENT; an identical intent and code return the same
        // PendingIntent, with extras replaced.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createTripIntent(context: Context): PendingIntent {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Same launch intent, request code and flag as the other two helpers, so the system hands
        // back the same PendingIntent.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSweepIntent(context: Context): PendingIntent {
        val intent = IntentUtils.getLaunchAppIntent(context.packageName)
        // Also identical to the health and trip helpers, so this region launches the same activity
        // too.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_huahua_wechat_4x2)

        // Each setOnClickPendingIntent binds one region id; the three calls are independent, so
        // their order does not matter.
        remoteViews.setOnClickPendingIntent(
            R.id.rl_wechat_health,
            createHealthIntent(context)
        )

        remoteViews.setOnClickPendingIntent(
            R.id.rl_wechat_trip, createTripIntent(
                context
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.rl_wechat_sweep, createSweepIntent(
                context
            )
        )

        // The ComponentName overload gives every instance the same three click targets.
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                HuaHuaWeChatInner4x2::class.java
            ), remoteViews
        )
    }
}
