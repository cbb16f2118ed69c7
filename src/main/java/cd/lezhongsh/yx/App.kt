/*
 * Bootstraps the process. onCreate stores the application in CONTEXT and tracks each created
 * activity until it is destroyed, so finishAll can close them. It then initializes MMKV and starts
 * the third-party SDKs only when the stored privacy flag reads true. Ad SDK progress is published
 * through isAdInitComplete. It starts at 0 and becomes 1 on success, or -1 on failure or when the
 * privacy flag is false, so observers can react to either outcome.
 */
package cd.lezhongsh.yx

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.multidex.MultiDex
import cd.lezhongsh.yx.adapter.ActivityLifecycleCallbacksAdapter
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.logError
import com.bumptech.glide.Glide
import com.lzy.client.adg.LzAdConfig
import com.lzy.client.adg.LzAdSdk
import com.lzy.client.adg.LzInitListener
import com.mx.imgpicker.MXImagePicker
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.properties.Delegates

class App : Application() {

    companion object {
        /**
         * Set in onCreate, and reading it before then throws, so initAdSdk and initThirdPartSDK
         * only work after onCreate has run.
         */
        var CONTEXT: Application by Delegates.notNull()
        private val activities = mutableListOf<Activity>()

        fun finishAll() {
            activities.forEach {
                it.finish()
            }
        }

        /**
         * postValue delivers asynchronously on the main thread, so an observer may still see 0 for
         * a moment after the SDK has reported back.
         */
        var isAdInitComplete = MutableLiveData<Int>(0)

        fun initAdSdk() {
            val config = LzAdConfig.Builder()
                .appId("YOUR_LZ_AD_APP_ID")
                .debug(false).build()
            LzAdSdk.getInstance().init(CONTEXT, config, object : LzInitListener{
                override fun onError(message: String?) {
                    logError("广告sdk初始化 onFailure $message")
                    isAdInitComplete.postValue(-1)
                }

                override fun onSuccess() {
                    logError("广告sdk初始化  onSuccess")
                    isAdInitComplete.postValue(1)
                }

            })
        }

        fun initThirdPartSDK() {
            CrashReport.initCrashReport(CONTEXT.applicationContext, "YOUR_BUGLY_APP_ID", false)
            initAdSdk()

            MXImagePicker.init(CONTEXT)
            // A path that names an existing local file is loaded as a File. Any other path,
            // whether or not it starts with http, is handed to Glide as a string. Both cases show
            // the launcher foreground as a placeholder.
            MXImagePicker.registerImageLoader{ item, imageView ->
                if (File(item.path).exists()) Glide.with(imageView.context).load(File(item.path)).placeholder(R.drawable.ic_launcher_foreground).into(imageView) else {
                    if (item.path.startsWith("http")) {
                        Glide.with(imageView.context).load(item.path).placeholder(R.drawable.ic_launcher_foreground).into(imageView)
                    } else {
                        Glide.with(imageView.context).load(item.path).placeholder(R.drawable.ic_launcher_foreground).into(imageView)
                    }
                }
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksAdapter(onActivityCreated = {
            activity, _ -> activities.add(activity)
        }, onActivityDestroyed = {
            activity -> activities.remove(activity)
        }))
        MMKV.initialize(this)
        if (decode("is_agree_privacy", false))
            initThirdPartSDK()
        else isAdInitComplete.postValue(-1)
    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here, before onCreate runs, so classes in secondary dex files can be loaded by
        // the startup code.
        MultiDex.install(base)
    }
}
