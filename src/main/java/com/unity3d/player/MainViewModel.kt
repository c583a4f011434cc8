/*
 * Prepares the asset folder of the default icon-fall scene on a background thread. The call
 * returns at once and gives no signal when the files are written.
 */
package com.unity3d.player

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import common.thread.executor.AsyncRunner
import java.io.File

class MainViewModel : ViewModel() {

    /**
     * Writes the files of the default icon-fall scene (UnityPlayerView.startDefaultScene) into
     * filesDir/wp3d/2c171ad94a0fcd82afd518571cfce10f: the launcher apps' icons as 1.png to 16.png
     * (repeated when there are fewer apps) and a plain screen-sized bg.jpg.
     */
    fun downloadAppIconAsset() {
        AsyncRunner.runInBackground {
            val app = Utils.getApp()
            val dir = File(app.filesDir, "wp3d/2c171ad94a0fcd82afd518571cfce10f")
            dir.mkdirs()
            val pm = app.packageManager
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val apps = pm.queryIntentActivities(launcher, 0)
            // With no launcher activities no icons are written, but bg.jpg still is.
            if (apps.isNotEmpty()) {
                // Icons cycle through the app list. With 5 launcher activities, 1.png to 5.png
                // hold apps 0 to 4, 6.png holds app 0 again, and 16.png holds app 15 % 5 = 0.
                for (i in 0 until 16) {
                    val icon = ImageUtils.drawable2Bitmap(apps[i % apps.size].loadIcon(pm))
                    ImageUtils.save(icon, File(dir, "${i + 1}.png"), Bitmap.CompressFormat.PNG)
                }
            }
            val bg = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.RGB_565)
            bg.eraseColor(Color.BLACK)
            // The final true recycles bg once it is saved.
            ImageUtils.save(bg, File(dir, "bg.jpg"), Bitmap.CompressFormat.JPEG, true)
        }
    }
}
