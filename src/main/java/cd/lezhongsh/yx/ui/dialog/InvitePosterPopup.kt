/*
 * Shows a poster image loaded from a URL and lets the user save it to the device gallery. Tapping
 * save disables the button and checks the storage or media permissions. Only when they are granted
 * does it download the image through Glide. The listener then writes the file into the public
 * Pictures folder on Android 10 and below, or hands it to SaveUtils on newer versions. The button
 * is re-enabled when a permission is missing or the download fails, and the popup closes after a
 * successful save.
 */
package cd.lezhongsh.yx.ui.dialog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.widget.Button
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.utils.SaveUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.core.BasePopupView

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList

/**
 * 邀请产品海报弹窗
 */
class InvitePosterPopup(
    context: Context,
    var imgUrl: String
) : BasePopupView(context) {

    private lateinit var ivPoster:ImageView
    private lateinit var btnSave:Button
    override fun getInnerLayoutId(): Int = R.layout.popup_invite_poster
    override fun onCreate() {
        super.onCreate()
        ivPoster = findViewById(R.id.iv_poster)
        btnSave = findViewById(R.id.btn_submit)
        ivPoster.loadImage(imgUrl)
        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismiss()
        }
        // Clickability is turned off first so repeated taps cannot start several downloads; each
        // failure path turns it back on.
        btnSave.clickWithTrigger {
            btnSave.isClickable = false
            checkPermission()
        }
    }

    fun checkPermission() {
        // API 33 and up checks READ_MEDIA_IMAGES; older versions need both legacy storage
        // permissions.
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // save() runs only when every permission is already granted; otherwise this call asks
        // for them with request code 100 and lets the button be tapped again once they are granted.
        if (!hasPermission(context, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, 100)
            btnSave.isClickable = true
        }else{
            save()
        }
    }
    private fun save() {
        // downloadOnly fetches the URL into a File rather than a decoded image, and submit starts
        // the request without a view target, so the result arrives only through this listener.
        // Returning false from both callbacks leaves Glide's own handling in place.
        Glide.with(this).downloadOnly().addListener(object : RequestListener<File> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File?>, isFirstResource: Boolean): Boolean {
                    logError("保存图片出错:${e?.message}")
                    // The button change is posted through runOnUiThread so it runs on the main
                    // thread.
                    activity.runOnUiThread { btnSave.isClickable = true }
                    return false
                }
                override fun onResourceReady(resource: File,model: Any,target: Target<File?>?,dataSource: DataSource,isFirstResource: Boolean): Boolean {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        val file = File(
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                            ).toString() + "/" + resource.name + ".jpg"
                        )
                        val fileInputStream = FileInputStream(resource)
                        // createNewFile is skipped when the file already exists, and
                        // FileOutputStream then overwrites its contents.
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        val outputStream = FileOutputStream(file)
                        val data = ByteArray(1024)
                        var len: Int
                        // The loop copies 1024-byte chunks until read returns -1; a 2500-byte file
                        // is written as 1024, 1024 and 452 bytes.
                        while ((fileInputStream.read(data).also { len = it }) > 0) {
                            outputStream.write(data, 0, len)
                        }
                        fileInputStream.close()
                        outputStream.close()
                    }else{
                        SaveUtils.saveImgToAlbum(context, resource.absolutePath)
                    }
                    showToast("图片保存成功")
                    activity.runOnUiThread { dismiss() }
                    return false
                }
            }).load(imgUrl).submit()
    }
    /**
     * Collects every permission not yet granted and returns true only when none remain; an empty
     * array also returns true.
     */
    fun hasPermission(context: Context, permissions: Array<String>): Boolean {
        val list: MutableList<String> = ArrayList()
        for (s in permissions) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                list.add(s)
            }
        }
        return list.isEmpty()
    }
}
