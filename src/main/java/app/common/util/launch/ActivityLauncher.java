/*
 * Opens a component by class. Widget providers go to the launcher's pin request, and every other
 * class is started as an activity.
 */
package app.common.util.launch;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityLauncher {

    /**
     * For an AppWidgetProvider class, asks the launcher to pin that widget (if it can and pin is
     * true); for any other class, starts it as an activity.
     */
    public static <T> void start(Context context, Class<T> clazz, boolean pin) {
        if (AppWidgetProvider.class.isAssignableFrom(clazz)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Without pin, below Android 8, or with a launcher that cannot pin, nothing happens,
            // and the provider is never started as an activity.
            if (pin && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported()) {
                manager.requestPinAppWidget(new ComponentName(context, clazz), null, null);
            }
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            // An activity started from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
