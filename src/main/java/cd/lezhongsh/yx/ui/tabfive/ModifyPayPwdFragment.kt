/*
 * A fragment screen for resetting the signed-in user's payment password: it shows the stored
 * mobile number, sends an SMS code to it, and submits that code with the new password entered
 * twice. initView binds every view and wires the taps, so it must run before save or sendSms touch
 * the lateinit fields. Both network calls run in lifecycleScope inside runCatching, so thrown
 * errors land in onFailure instead of crashing. A successful save closes the host activity, and a
 * successful SMS send starts a countdown that locks the send button.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.countDownCoroutine
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.ModifyPayPwdFragment", title = "修改支付密码")
class ModifyPayPwdFragment : BaseFragment() {

    companion object {
    }


    lateinit var tvSms: TextView
    lateinit var tvPhone: TextView
    lateinit var etVerifyCode: EditText
    lateinit var etPwd: EditText
    lateinit var tvPwdConfirm: EditText

    override fun layoutResId(): Int {
        return R.layout.fragment_modify_pay_pwd
    }

    override fun initView() {
        tvSms = rootView.findViewById(R.id.tv_sms)
        tvPhone = rootView.findViewById(R.id.tv_phone)
        // With no stored user data the number shows as empty, so save then refuses to submit.
        tvPhone.text = UserCenter.getUserData()?.userinfo?.mobile ?: ""
        etVerifyCode = rootView.findViewById(R.id.et_verify_code)
        etPwd = rootView.findViewById(R.id.et_pwd)
        tvPwdConfirm = rootView.findViewById(R.id.tv_pwd_confirm)
        rootView.findViewById<Button>(R.id.btn_save).clickWithTrigger {
            save()
        }
        rootView.findViewById<TextView>(R.id.tv_sms).clickWithTrigger {
            sendSms()
        }
        // This clears only the verification code field, not the password fields.
        rootView.findViewById<TextView>(R.id.iv_clear).clickWithTrigger {
            etVerifyCode.setText("")
        }
    }

    private fun save() {
        val captcha = etVerifyCode.text.toString().trim()
        val mobile = tvPhone.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        val repwd = tvPwdConfirm.text.toString().trim()
        // All four values are trimmed first, so whitespace-only input counts as empty and stops
        // the request before any loading dialog appears.
        if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(
                repwd
            )
        ) {
            showToast("所有选项为必填项")
            return
        }
        showLoadingDialog()
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.updatePayPwd(mutableMapOf<String, Any>().also {
                    it["captcha"] = captcha
                    it["mobile"] = mobile
                    it["pwd"] = pwd
                    it["repwd"] = repwd
                    it["code"] = ""
                })
            }.onSuccess {
                // The dialog is dismissed in both the success and failure branches, so it is
                // closed whichever way the call ends.
                dismissLoadingDialog()
                if (it.isCorrect()) {
                    showToast("更新成功")
                    // Finishing the activity after a correct response closes this screen.
                    requireActivity().finish()
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                dismissLoadingDialog()
                logError("更新支付密码失败：${it.parseErrorString()}")
                showToast(it.parseErrorString())
            }
        }
    }

    private fun sendSms() {
        lifecycleScope.launch {
            runCatching {
                // No loading dialog is shown here, and the number comes from the displayed text,
                // not from UserCenter.
                HttpClient.api.sendSmsCode("resetpwd", tvPhone.text.toString().trim())
            }.onSuccess {
                // The countdown starts only on a correct response; a rejected response shows
                // nothing, and a thrown error is only logged.
                if (it.isCorrect()) {
                    showToast("发送成功")
                    // 60 ticks of 1 second: tick, start and finish callbacks
                    countDownCoroutine(
                        60,
                        1,
                        lifecycleScope,
                        { seconds ->
                            tvSms.text = "${seconds}秒后重试"
                        },
                        {
                            // The start callback makes tv_sms unclickable, so the code can't be
                            // requested again during the countdown.
                            tvSms.isClickable = false
                        },
                        {
                            // The finish callback restores clicks and the original label.
                            tvSms.isClickable = true
                            tvSms.text = "获取验证码"
                        }
                    )
                }
            }.onFailure {
                logError("获取验证码失败：${it.parseErrorString()}")
            }
        }
    }


    /**
     * Nothing is loaded here; the phone number is filled in by initView.
     */
    override fun initData() {
    }
}
