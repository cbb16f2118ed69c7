/*
 * Shows an update prompt for a VersionBean and, on confirm, installs the APK from an earlier
 * complete download in the app's files directory, or downloads it first. Both paths end in
 * checkPermission. On Android 8 and above it waits for the install-packages permission before
 * install builds the installer intent. The enforce field is read in three places: by the close
 * icon, for the cancel button's visibility, and, through show, for outside-touch dismissal.
 */
package cd.lezhongsh.yx.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.VersionBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.showToast

import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

import java.io.File

class NewVersionPopup(context: Context, @JvmField var versionBean: VersionBean) :
    CenterPopupView(context) {
    lateinit var tvContent: TextView
    lateinit var tvVersion: TextView
    lateinit var btnCancel: Button
    lateinit var btnSubmit: Button

    override fun getImplLayoutId(): Int {
        return R.layout.popup_new_version
    }

    override fun onCreate() {
        super.onCreate()
        tvContent = findViewById(R.id.tv_content)
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        tvVersion = findViewById(R.id.tv_version)
        btnCancel = findViewById(R.id.btn_cancel)
        btnSubmit = findViewById(R.id.btn_submit)
        // The close icon dismisses only when enforce is 0, so a forced update cannot be closed
        // here; the cancel button is hidden for enforce 1 at the end of onCreate.
        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            if (versionBean.enforce == 0) dismiss()
        }
        btnCancel.clickWithTrigger { dismiss() }
        btnSubmit.clickWithTrigger {
            val downloadDir = context.filesDir.path
            //命名逻辑：拿到download_file_size,比对是否存在该名字的文件，，文件存在，安装应用，文件不存在，下载apk
            val suffix = versionBean.androidLink.substring(
                versionBean.androidLink.lastIndexOf("/"),
                versionBean.androidLink.length
            )
            // suffix keeps the leading slash from lastIndexOf, so a link ending in /app.apk gives
            // suffix /app.apk and a path of filesDir plus //app.apk.
            val file = File("$downloadDir/$suffix")
            logInfo("suffix=$suffix,oldPath=${file.path},exists=${file.exists()}")
            val fileSize = decode("download_file_size", 0L)
            // Installs from disk only when decode returns a nonzero size for download_file_size
            // and the file has exactly that length; a missing or partial file, or no recorded
            // size, goes to the download branch.
            if (fileSize != 0L && file.exists() && fileSize == file.length()) {
                //存在，免流量安装
                btnSubmit.text = "免流量安装"
                checkPermission(file.path)
            } else {
                //不存在就下载
                showToast("开始后台静默下载...")
                // Blocks repeat taps while downloading; the callback re-enables clicking whatever
                // the result.
                btnSubmit.isClickable = false
                HttpClient.download(
                    "http://app-files.example${versionBean.androidLink}",
                    downloadDir
                ) { code, msg ->
                    btnSubmit.isClickable = true
                    // Only code 200 continues, and msg is then taken as the downloaded file's
                    // path; other codes just re-enable the button.
                    if (code == 200) {
                        logInfo("下载完成，准备安装")
                        checkPermission(msg)
                    }
                }
            }
        }
        tvVersion.text = "V" + versionBean.versionName
        tvContent.text = versionBean.content
        if (versionBean.enforce == 1) btnCancel.visibility = View.GONE
    }

    /**
     * Installs directly below Android 8 or when package installs are already allowed. Otherwise it
     * requests REQUEST_INSTALL_PACKAGES; if not fully granted it opens the unknown-sources
     * settings for this package without installing, so the user must tap again.
     */
    fun checkPermission(path: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.packageManager.canRequestPackageInstalls()) {
                install(path)
            } else {
                XXPermissions.with(context)
                    .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                    .request { permissions, all ->
                        if (!all) {
                            val packageUri: Uri = Uri.parse("package:${context.packageName}")
                            val intent =
                                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                            context.startActivity(intent)
                        } else {
                            install(path)
                        }
                    }
            }
        } else {
            install(path)
        }
    }

    /**
     * From Android 7 on, the APK is passed as a FileProvider content URI with authority
     * packageName.fileprovider and read permission granted; older versions use a file URI. Any
     * exception, such as from getUriForFile on a path the provider does not cover, is only
     * printed.
     */
    fun install(path: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //android7.0 以上
                val contentUri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    File(path)
                )
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                    Uri.fromFile(File(path)),
                    "application/vnd.android.package-archive"
                )
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Outside taps dismiss only when enforce is 0, and destroy-on-dismiss means each call
         * builds a fresh popup.
         */
        fun show(context: Context, versionBean: VersionBean) {
            XPopup.Builder(context)
                .dismissOnTouchOutside(versionBean.enforce == 0)
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(NewVersionPopup(context, versionBean))
                .show()
        }
    }
}
