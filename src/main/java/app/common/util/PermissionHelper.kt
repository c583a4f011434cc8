package app.common.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {

    fun hasWallpaperPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.SET_WALLPAPER) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for read access to the device's images (READ_MEDIA_IMAGES from API 33 on).
     */
    fun requestStoragePermission(callback: PermissionUtils.SimpleCallback) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        PermissionUtils.permission(*permissions).callback(callback).request()
    }
}
