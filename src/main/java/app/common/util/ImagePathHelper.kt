/*
 * Creates a crop output file named after the current time under the public Pictures directory, and
 * stores in EXTRA_OUTPUT the URI the cropper should write to. From Android 11 that URI is a new
 * MediaStore row for Pictures/<name>. Earlier it is a file URI of the returned File. Each call
 * replaces EXTRA_OUTPUT, so callers read it right after the call that matters.
 */
package app.common.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Output files for the system crop.
 */
object ImagePathHelper {

    /**
     * Where the crop writes: the file that createLocalTempFile returned last.
     */
    @JvmField
    var EXTRA_OUTPUT: Uri? = null

    fun createLocalTempFile(context: Context, isJpeg: Boolean): File {
        // At time 123 the name is crop_123.jpg for JPEG; two calls in the same millisecond get the
        // same name.
        val name = "crop_${System.currentTimeMillis()}" + if (isJpeg) ".jpg" else ".png"
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, name)
        EXTRA_OUTPUT = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Under scoped storage the cropper writes through the MediaStore row of Pictures/<name>.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            values.put(MediaStore.Images.Media.MIME_TYPE, if (isJpeg) "image/jpeg" else "image/png")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // insert returns null when the row cannot be created, and EXTRA_OUTPUT is then null.
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            Uri.fromFile(file)
        }
        return file
    }
}
