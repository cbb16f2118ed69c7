/*
 * Routes the app away from the launch screen once App.isAdInitComplete reports a nonzero value.
 * Without stored privacy agreement it shows PrivacyPopup. With agreement it either jumps at once
 * or loads a splash ad into rootView, jumping when the ad ends, fails, or after 30 seconds. jump
 * opens MainActivity or login depending on UserCenter.isLogin, then finishes this activity.
 */
package cd.lezhongsh.yx.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.App
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.encode
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.dialog.PrivacyPopup

import com.lzy.client.adg.LzAdSdk
import com.lzy.client.adg.LzSplashAdListener

import kotlin.properties.Delegates

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    private lateinit var rootView: RelativeLayout
    /**
     * Assigned in initView before the observer is registered; reading it before then throws, since
     * Delegates.notNull holds no value.
     */
    var isAgreePrivacy by Delegates.notNull<Boolean>()


    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun before() {
        window.setBackgroundDrawable(null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        rootView = findViewById(R.id.main)
        isAgreePrivacy = decode("is_agree_privacy", false)
        // A value of 0 is ignored. With agreement, 1 takes the ad path and any other nonzero value
        // jumps straight away.
        App.isAdInitComplete.observe(this) {
            if(it==0) return@observe
            logError("广告sdk SplashActivity 初始化${it},isAgreePrivacy=$isAgreePrivacy")
            if (isAgreePrivacy) {
                if(it!=1){
                    jump()
                }else{
                    // loadAd only starts the load and returns, so the 30000 ms delay runs
                    // alongside the ad and caps the wait. The coroutine is cancelled with the
                    // lifecycle.
                    lifecycleScope.launch {
                        loadAd()
                        delay(30000)
                        logError("广告sdk延迟30秒跳过广告")
                        jump()
                    }
                }
            } else {
                // Only action 200 stores agreement, starts the third-party SDKs and jumps. Any
                // other action leaves the user on this screen.
                PrivacyPopup.show(this@SplashActivity) { action ->
                    if (action == 200) {
                        encode("is_agree_privacy", true)
                        App.initThirdPartSDK()
                        jump()
                    }
                }
            }
        }
    }

    fun jump() {
        if (UserCenter.isLogin()) {
            MainActivity.start(this)
        } else {
            LoginRegisterActivity.login(this, true)
        }
        finish()
    }

    fun loadAd() {
        // The ad renders into rootView. Both dismissal and errors lead to jump.
        LzAdSdk.getInstance().loadSplashAd(this, "YOUR_SPLASH_AD_ID", rootView, 5000,
            object : LzSplashAdListener {
                override fun onAdLoad(adId: String?) {
                    logError("广告sdk开屏广告 aonAdLoad $adId")
                }

                override fun onAdShow(adId: String?) {
                    logError("广告sdk开屏广告 onAdShow $adId")
                }

                override fun onAdClick(adId: String?) {

                }

                override fun onAdDismiss(adId: String?) {
                    jump()
                }

                override fun onError(adId: String?, code: Int, message: String?) {
                    jump()
                    logError("广告sdk开屏广告 onError $adId,$code,$message")
                }

            })
    }


}
