/*
 * Checks and requests runtime permissions. The wallpaper check compares the current grant state
 * with PERMISSION_GRANTED. The storage request goes through PermissionUtils, which reports the
 * user's answer to the given callback.
 */
package app.common.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {

    fun hasWallpaperPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.SET_WALLPAPER) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for the storage permissions that the album's callers check (WRITE_EXTERNAL_STORAGE).
     */
    fun requestStoragePermission(callback: PermissionUtils.SimpleCallback) {
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .callback(callback).request()
    }
}
