/*
 * Lets a user reset their password with an SMS verification code. initView pre-fills the phone
 * field from the stored user data and wires the code label to sendSms and the submit button to
 * submit, so the views must be bound there before either handler runs. sendSms asks for a code
 * and, on a correct reply, starts a countdown that rewrites and locks the code label. submit
 * checks the four fields locally, then sends code, phone and password to the reset endpoint and
 * closes the screen on success.
 */
package cd.lezhongsh.yx.ui

import android.os.Bundle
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
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * 忘记密码
 */
class ForgetPwdActivity : BaseActivity() {
    lateinit var editPhone: EditText
    lateinit var etCode: EditText
    lateinit var etPwd: EditText
    lateinit var etPwdAgain: EditText
    lateinit var tvCode: TextView

    override fun layoutId(): Int = R.layout.activity_forget_pwd

    override fun initView(savedInstanceState: Bundle?) {
        editPhone = findViewById(R.id.edit_phone_num)
        // Falls back to an empty field when there is no user data, user info or mobile number, so
        // the user types the number instead.
        val phone = UserCenter.getUserData()?.userinfo?.mobile ?: ""
        editPhone.setText(phone)
        etCode = findViewById(R.id.et_code)
        etPwd = findViewById(R.id.et_pwd)
        etPwdAgain = findViewById(R.id.et_pwd_again)
        tvCode = findViewById(R.id.tv_code)
        tvCode.clickWithTrigger {
            sendSms()
        }
        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            submit()
        }
    }

    private fun submit() {
        val code = etCode.text.toString().trim()
        val phone = editPhone.text.toString().trim()
        val pwd = etPwd.text.toString().trim()
        val pwdAgain = etPwdAgain.text.toString().trim()
        // Every field is trimmed first, so input made only of spaces counts as empty and stops
        // here.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)){
            showToast("所有选项为必填项")
            return
        }
        // Compared after trimming, so "abc " and "abc" count as the same password.
        if (pwd != pwdAgain) {
            showToast("两次输入的密码不一致")
            return
        }
        showLoadingDialog()
        lifecycleScope.launch {
            // Thrown errors land in onFailure instead of crashing the coroutine, and both branches
            // dismiss the loading dialog.
            runCatching {
                HttpClient.api.resetpwd(code, phone,pwd)
            }.onSuccess {
                dismissLoadingDialog()
                if (it.isCorrect()) {
                    showToast("修改成功")
                    finish()
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                logError("refreshUserInfo调用失败：${it.parseErrorString()}")
                dismissLoadingDialog()
                showToast(it.parseErrorString())
            }
        }
    }

    /**
     * 发送短信
     */
    fun sendSms() {
        lifecycleScope.launch {
            runCatching {
                val phone = editPhone.text.toString().trim()
                HttpClient.api.sendSmsCode("resetpwd", phone)
            }.onSuccess {
                // An incorrect reply shows nothing and leaves the label clickable.
                if (it.isCorrect()) {
                    showToast("发送成功")
                    // The second callback makes the label unclickable, and it stays that way until
                    // the third callback restores the label's text and clickability.
                    countDownCoroutine(60, 1, lifecycleScope, {
                        tvCode.text = "${it}秒后重试"
                    }, {
                        tvCode.isClickable = false
                    }, {
                        tvCode.isClickable = true
                        tvCode.text = "获取验证码"
                    })
                }
            }.onFailure {
                // Failures are only logged, so the user sees no toast.
                logError("获取验证码失败：${it.parseErrorString()}")
            }
        }
    }
}
