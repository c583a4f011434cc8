/*
 * Opens the system screen for changing the live wallpaper, with the wallpaper service class named
 * by the "componentName" extra preselected, and passes the picker's result code back to whoever
 * started this activity. The flow is onCreate, then launchLiveWallpaperChooser, then
 * onActivityResult: onCreate reads the extra, makes the status bar transparent and launches the
 * picker. resolveWallpaperPicker first narrows the intent to the stock picker when several
 * activities match. The activity then closes as soon as the picker returns or fails to start.
 */
package com.kk.garden.ui

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils

class LiveWallpaperSettingDelegateActivity : AppCompatActivity() {
    var firstResume = true
    var serviceClassName = ""
    
    /**
     * When several activities can handle the intent, prefer the system live wallpaper picker.
     */
    private fun resolveWallpaperPicker(intent: Intent) {
        val packageManager = Utils.getApp().packageManager
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        // Zero or one match needs no choice, so the intent stays implicit; zero matches make
        // startActivityForResult throw, which launchLiveWallpaperChooser catches.
        if (resolveInfos.size <= 1) return
        val info = resolveInfos.find {
            it?.activityInfo?.run {
                "com.android.wallpaper.livepicker.LiveWallpaperChange" == name && "com.android.wallpaper.livepicker" == packageName
            } == true
        } ?: return
        // An explicit class skips the chooser; if the stock picker is not among several matches,
        // the intent stays implicit.
        info.activityInfo.run {
            intent.setClassName(packageName, name)
        }
    }
    
    private fun setTransparentStatusBar() {
        // From Lollipop the bar can be fully transparent; on KitKat only the translucent flag is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this@LiveWallpaperSettingDelegateActivity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // These layout flags let content extend under the status bar.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window: Window = this@LiveWallpaperSettingDelegateActivity.window
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                             WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
    
    private fun launchLiveWallpaperChooser() {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        resolveWallpaperPicker(intent)
        // ComponentName(Context, String) takes the app's package, so the named service must belong
        // to this app.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(Utils.getApp(), serviceClassName))
        try {
            // Request code 100 is not checked in onActivityResult; any result closes this
            // activity.
            startActivityForResult(intent, 100)
        } catch (e: Exception) {
            e.printStackTrace()
            // No chooser: close, and the caller gets RESULT_CANCELED.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The caller receives the picker's result code unchanged.
        setResult(resultCode)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceClassName = intent.getStringExtra("componentName") ?: ""
        // A missing or empty extra closes at once without setResult, so the caller sees
        // RESULT_CANCELED.
        if (serviceClassName.isEmpty()) {
            finish()
            return
        }
        setTransparentStatusBar()
        launchLiveWallpaperChooser()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
    }
}
