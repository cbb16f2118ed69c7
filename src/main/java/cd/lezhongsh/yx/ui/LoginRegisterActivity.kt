/*
 * Shows one screen that handles both phone login and registration, switched by the integer
 * startType (1 for login, 2 for registration) read from the launching intent. initView binds the
 * views, applies the mode through updateUI, registers the LiveData observers, wires the clicks and
 * asks LoginVM for a version check. A captcha is loaded on each mode switch and on each image tap.
 * Its uuid is kept in a field and sent back with the login or register call, so that call must
 * come after a captcha load. A successful login with a non-empty token stores the user in
 * UserCenter, opens MainActivity and closes this screen.
 */
package cd.lezhongsh.yx.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.CaptchaBean
import cd.lezhongsh.yx.data.bean.User
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.data.bean.VersionBean
import cd.lezhongsh.yx.ext.AppException
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.countDownCoroutine
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.openPrivacy
import cd.lezhongsh.yx.ext.openUserProtocol
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.versionCode
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.dialog.NewVersionPopup
import cd.lezhongsh.yx.ui.viewmodel.LoginVM
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lxj.xpopup.XPopup
import java.util.UUID
import kotlin.random.Random

/**
 * Implements View.OnClickListener for the plain clear, register, privacy and protocol links; the
 * other controls use clickWithTrigger lambdas.
 */
class LoginRegisterActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Opens the screen in login mode (start_type 1) and forwards needBack, which initView
         * reads to decide whether to call hideBack.
         */
        fun login(context: Context, needBack: Boolean? = false) {
            val intent = Intent(context, LoginRegisterActivity::class.java).apply {
                putExtra("need_back", needBack)
                putExtra("start_type", 1)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the screen in registration mode (start_type 2) without a need_back extra, so
         * initView falls back to false for it.
         */
        fun register(context: Context) {
            val intent = Intent(context, LoginRegisterActivity::class.java).apply {
                putExtra("start_type", 2)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 二合一布局；
     *      - tv_login_register  登录、注册二合一；
     *      - btn_submit         登录、注册按钮：立即登录、注册；
     *
     *      - ll_regist      登录模式 == 1 时可见；
     *      - ll_register    登录模式 != 1 时可见；
     *
     *      - tvProtocol      协议文字；
     *      - cbRead          是否阅读 cb：cbRead.isChecked 已阅读 else 未阅读；
     *      - llRead          整行布局；
     *
     *      - ivVerifyCode   验证码图像；
     *      - etCaptcha      图像验证码；
     *      - etSms          短信验证码，(发送短信验证码后返回)；
     */

    private var tvLoginRegister: TextView? = null
    private var btnSubmit: Button? = null
    private var etPhone: EditText? = null
    private var etPwd: EditText? = null
    private var cbRead: CheckBox? = null
    private var llRead: LinearLayout? = null
    private var ivVerifyCode: ImageView? = null
    private var etCaptcha: EditText? = null
    private var llRegist: LinearLayout? = null
    private var llRegister: LinearLayout? = null
    private var etRepwd: EditText? = null
    private var etSms: EditText? = null
    private var etInviteCode: EditText? = null
    private var etPayPwd: EditText? = null
    private var tvGetCaptcha: TextView? = null// 获取验证码；
    private var startType = 1 // 1: 登录模式，2：注册模式；
    val mViewModel: LoginVM by viewModels()

    // 验证码相关：
    private var uuid: String = ""// 验证码uuid
    /**
     * Gives a value from 10000000 to 109999998, picked once per activity instance and reused in
     * every login captcha URL.
     */
    private var st =
        10000000 + Random.nextLong(0, 99999999)// 获取验证码图片 跟随参数st

    override fun layoutId(): Int = R.layout.activity_login
    override fun initView(savedInstanceState: Bundle?) {
        tvLoginRegister = findViewById(R.id.tv_login_register)
        btnSubmit = findViewById(R.id.btn_submit)
        etPhone = findViewById(R.id.edit_phone_num)
        etPwd = findViewById(R.id.et_code)
        cbRead = findViewById(R.id.cb_read)
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this)
        llRead = findViewById(R.id.ll_read)
        ivVerifyCode = findViewById(R.id.ivVerifyCode)
        etCaptcha = findViewById(R.id.et_captcha)
        llRegist = findViewById(R.id.ll_regist)
        llRegister = findViewById(R.id.ll_register)
        etRepwd = findViewById(R.id.et_repwd)
        etSms = findViewById(R.id.et_sms)
        etInviteCode = findViewById(R.id.et_invite_code)
        etPayPwd = findViewById(R.id.et_pay_pwd)
        tvGetCaptcha = findViewById(R.id.tv_get_captcha)
        // A missing extra or a null intent both fall back to login mode.
        startType = intent?.getIntExtra("start_type", 1) ?: 1
        if (intent?.getBooleanExtra("need_back", false) == true) {
            hideBack()
        }
        // Also triggers the first captcha load, because updateUI ends by calling updateVerifyCode.
        updateUI()

        observers()
        clickListener()
        mViewModel.checkUpdate()

        // Returning false removes the handler after its first run, so the logout tip is checked
        // only once, when the main queue first goes idle. Both buttons clear the tip so it is not
        // shown again.
        Looper.myQueue().addIdleHandler {
            if (!TextUtils.isEmpty(UserCenter.getLogoutTip())) {
                XPopup.Builder(this)
                    .asConfirm(
                        "",
                        UserCenter.getLogoutTip(),
                        "取消", "确定", {
                            // 确定
                            UserCenter.resetTip()
                        },
                        {
                            // 取消
                            UserCenter.resetTip()
                        }, false
                    ).show()
            }
            return@addIdleHandler false
        }
    }

    fun observers() {
        // The loading dialog is dismissed on both success and error. A success without a user or
        // with an empty token leaves the user on this screen with no message.
        mViewModel.loginLiveData.observe(this, vmObserver(VmResult<User>().apply {
            onSuccess {
                logInfo("登录成功：$it")
                dismissLoadingDialog()
                if (it != null) {
                    if (!TextUtils.isEmpty(it.userinfo.token)) {
                        // 登录成功：
                        UserCenter.update(it)

                        MainActivity.start(this@LoginRegisterActivity)
                        finish()
                    }
                }
            }
            onError {
                showToast("请求失败：${it.parseErrorString()}")
                dismissLoadingDialog()
            }
        }))

        // 更新验证码：
        mViewModel.captchaDataLiveData.observe(this, vmObserver(VmResult<CaptchaBean>().apply {
            onSuccess {
                // In registration mode the uuid issued by the server replaces the random one made
                // in updateVerifyCode, so registration sends the server's value.
                uuid = it.uuid
                ivVerifyCode?.apply {
                    Glide.with(this@LoginRegisterActivity)
                        .load(it.imgBase64)
                        .skipMemoryCache(true)    // 这里set true
                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 这里NONE
                        .into(this)
                }
            }
        }))

        mViewModel.smsDataLiveData.observe(this, vmObserver(VmResult<Any?>().apply {
            onSuccess {
                showToast("验证码发送成功")
            }
        }))

        // 版本检测：
        mViewModel.versionLiveData.observe(this, vmObserver(VmResult<VersionBean>().apply {
            onSuccess {
                it?.let {
                    // Offers the update popup only when the server's versionCode is strictly
                    // greater than the installed app's.
                    if (it.versionCode > this@LoginRegisterActivity.versionCode()) {
                        NewVersionPopup.show(this@LoginRegisterActivity, it)
                    }
                }
            }
        }))
    }

    fun clickListener() {
        // 登录、注册：
        btnSubmit?.clickWithTrigger {
            // checkNull has already shown a toast for the first missing field, so the handler just
            // stops here.
            if (checkNull()) {
                return@clickWithTrigger
            }

            // 设备号：
            val deviceId = decode("device_id", "")
            // The request is abandoned before any loading dialog is shown, so there is nothing to
            // dismiss. The user sees no toast, only a log entry.
            if (TextUtils.isEmpty(deviceId)) {
                logError("设备号为空")
                return@clickWithTrigger
            }

            if (startType == 1) {
                // 登录：
                showLoadingDialog("登录中...", false)
                // The !! casts are backed by checkNull: a null EditText gives a null text, which
                // fails isNullOrEmpty, so submit never gets here. Phone, password and captcha are
                // checked in both modes; SMS, repeat password and pay password are checked in mode
                // 2.
                mViewModel.login(
                    etPhone?.text?.toString()!!,
                    etPwd?.text?.toString()!!,
                    uuid,
                    deviceId,
                    etCaptcha?.text?.toString()!!
                )
            } else {
                // 注册：
                showLoadingDialog("注册中...", false)
                mViewModel.register(
                    etPhone?.text?.toString()!!,
                    etSms?.text?.toString()!!,
                    etPwd?.text?.toString()!!,
                    etRepwd?.text?.toString()!!,
                    etPayPwd?.text?.toString()!!,
                    etInviteCode?.text?.toString().let {
                        // The invite code is not checked by checkNull. An empty or null field is
                        // replaced with a fixed default code, otherwise the entered text is sent.
                        if (TextUtils.isEmpty(it)) "RPNHCF" else it!!
                    },
                    etCaptcha?.text?.toString()!!,
                    uuid
                )
            }
        }

        // Tapping anywhere on the agreement row flips the checkbox, not just tapping the box
        // itself.
        llRead?.clickWithTrigger {
            cbRead?.apply {
                isChecked = !isChecked
            }
        }

        // 验证码
        ivVerifyCode?.clickWithTrigger {
            // Clears the typed captcha because it belongs to the image being replaced.
            etCaptcha?.setText("")
            updateVerifyCode()
        }

        // 忘记密码、立即登录
        tvLoginRegister?.clickWithTrigger {
            // The same link means "forgot password" in login mode and "log in now" in registration
            // mode, matching the text set in updateUI.
            if (startType == 1) {
                startActivity(Intent(this, ForgetPwdActivity::class.java))
            } else {
                // Starts this activity again with start_type 1 and needBack false.
                login(this)
            }
        }

        // 注册：
        findViewById<TextView>(R.id.tv_regist).setOnClickListener(this)

        // 清除输入框
        findViewById<ImageView>(R.id.iv_clear_phone_num).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_repwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_invite_code).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_pay_pwd).setOnClickListener(this)

        // 获取短信：
        tvGetCaptcha?.clickWithTrigger {
            // The phone number is trimmed before the empty check, so input made only of spaces is
            // rejected.
            val phone = etPhone?.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号")
                return@clickWithTrigger
            }
            // Makes the link unclickable for the countdown, which runs 60 with a step of 1 and
            // updates the text on each tick. The countdown runs in lifecycleScope, so it stops
            // with the activity. It starts before the SMS request and does not depend on that
            // request's result.
            countDownCoroutine(
                60,
                1,
                lifecycleScope,
                onTick = {
                    tvGetCaptcha?.text = "${it}后重新获取"
                },
                onStart = {
                    tvGetCaptcha?.isClickable = false
                },
                onEnd = {
                    tvGetCaptcha?.isClickable = true
                }
            )
            mViewModel.sendSms(phone)
        }
    }

    // 获取验证码
    fun updateVerifyCode() {
        // A fresh uuid per refresh lets the server tie the new image to the later login request.
        uuid = UUID.randomUUID().toString()
        if (startType == 1) {
            // 登录模式：
            val url =
                "${HttpClient.getHost()}api/haofashop/Logincaptcha/new_captcha?st=$st&uuid=${uuid}"
            ivVerifyCode?.apply {
                Glide.with(this@LoginRegisterActivity)
                    .load(url)
                    .skipMemoryCache(true)    // 这里set true
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 这里NONE
                    .into(this)
            }
        } else {
            // 注册模式：
            mViewModel.newCaptcha()
        }
    }

    /**
     * Returns true when submission must be blocked, after showing a toast for only the first
     * problem found. The agreement checkbox is checked first, then the fields shared by both
     * modes, then the registration-only fields.
     */
    fun checkNull(): Boolean {
        if (cbRead?.isChecked == false) {
            showToast(getString(R.string.tip_read_privacy))
            return true
        }
        if (etPhone?.text.isNullOrEmpty()) {
            showToast(getString(R.string.tip_phone))
            return true
        }
        if (etPwd?.text.isNullOrEmpty()) {
            showToast(getString(R.string.tip_code))
            return true
        }
        if (etCaptcha?.text.isNullOrEmpty()) {
            showToast(getString(R.string.tip_captcha))
            return true
        }
        // These three fields are only visible in registration mode, so they are ignored when
        // logging in.
        if (startType == 2) {
            // 注册模式：
            if (etSms?.text.isNullOrEmpty()) {
                showToast(getString(R.string.enter_verify_code))
                return true
            }
            if (etRepwd?.text.isNullOrEmpty()) {
                showToast(getString(R.string.enter_pwd_again))
                return true
            }
            if (etPayPwd?.text.isNullOrEmpty()) {
                showToast(getString(R.string.tip_enter_pay_pwd))
                return true
            }
        }
        return false
    }

    /**
     * 1.登录
     * 2.注册
     */
    fun updateUI() {
        // llRegist and llRegister are always set to opposite visibility, so only one mode's extra
        // fields show at a time.
        llRegist?.visibility = if (startType == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        llRegister?.visibility = if (startType == 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tvLoginRegister?.text = getString(if (startType == 1) R.string.forget_pwd else R.string.sign_in_now)
        btnSubmit?.text = getString(if (startType == 1) R.string.sign_in else R.string.register)
        // Each mode switch reloads the captcha, because login and registration get their captchas
        // in different ways.
        updateVerifyCode()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the mode is re-read. The need_back extra of the new intent is not applied.
        startType = intent?.getIntExtra("start_type", 1) ?: 1
        updateUI()
    }

    /**
     * Routes the plain links. The clear buttons empty only their own field; the typed captcha and
     * SMS code are not affected by them.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_regist -> {
                register(this)
            }

            R.id.iv_clear_phone_num -> {
                etPhone?.setText("")
            }

            R.id.iv_clear_pwd -> {
                etPwd?.setText("")
            }

            R.id.iv_clear_repwd -> {
                etRepwd?.setText("")
            }

            R.id.iv_clear_invite_code -> {
                etInviteCode?.setText("")
            }

            R.id.iv_clear_pay_pwd -> {
                etPayPwd?.setText("")
            }

            R.id.tv_privacy -> {
                openPrivacy()
            }

            R.id.tv_protocol -> {
                openUserProtocol()
            }
        }
    }
}
