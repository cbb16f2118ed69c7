/*
 * Copies an image file into the shared Pictures folder, named after the file with ".jpg" appended.
 * From Android 10 it writes through a new MediaStore entry; before that it copies the file
 * directly and asks the media scanner to index it. Any exception is logged and swallowed, and the
 * caller gets no result either way.
 */
package cd.lezhongsh.yx.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import cd.lezhongsh.yx.ext.logError
import java.io.File

object SaveUtils {
    fun saveImgToAlbum(context: Context, path: String) {
        val src = File(path)
        val name = src.name + ".jpg"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // A null insert result ends the method without writing or logging anything.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
                context.contentResolver.openOutputStream(uri)?.use { out -> src.inputStream().use { it.copyTo(out) } }
            } else {
                val dest = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
                // Overwrites an existing file with the same name.
                src.copyTo(dest, true)
                MediaScannerConnection.scanFile(context, arrayOf(dest.path), null, null)
            }
        } catch (e: Exception) {
            logError("保存图片失败:${e.message}")
        }
    }
}
