/*
 * Makes an activity's window draw edge to edge under a transparent status bar, with dark icons
 * when asked.
 */
package app.common.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarHelper {

    /**
     * Draws the content under a transparent status bar. lightStatusBar asks for dark status bar
     * icons.
     */
    @JvmStatic
    fun setTranslucent(activity: Activity, lightStatusBar: Boolean) {
        val window = activity.window
        // The translucent flag draws its own scrim and ignores statusBarColor.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent color to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (lightStatusBar) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Assigning replaces all earlier flags, so passing false also clears dark icons that were
        // set before.
        window.decorView.systemUiVisibility = flags
    }
}
