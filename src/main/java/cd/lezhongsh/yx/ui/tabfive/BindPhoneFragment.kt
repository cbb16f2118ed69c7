/*
 * Screen for binding a phone number by SMS code and for showing the current binding. On load,
 * initData fetches the binding list and fills in the first record or shows the empty view. The
 * bind button swaps the list area for the form. The captcha button starts a countdown and sends
 * the code. Submit asks for confirmation before posting the bind, and on success it closes the
 * hosting activity. Every request runs in lifecycleScope and only logs thrown errors.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.countDownCoroutine
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfive.BindPhoneFragment",
    title = "示例手机卡绑定"
)
class BindPhoneFragment : BaseFragment() {

    override fun layoutResId(): Int {
        return R.layout.fragment_bind_phone
    }

    /**
     * These views are assigned in onViewCreated, so reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var etPhone: EditText
    lateinit var etSms: EditText
    lateinit var tvBindPhone: TextView
    lateinit var tvBindTime: TextView
    lateinit var tvGetCaptcha: TextView
    lateinit var llList: LinearLayout
    lateinit var llBind: LinearLayout
    lateinit var llEmpty: LinearLayout


    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etPhone = rootView.findViewById(R.id.et_phone)
        etSms = rootView.findViewById(R.id.et_sms)
        tvBindPhone = rootView.findViewById(R.id.tv_bind_phone)
        tvBindTime = rootView.findViewById(R.id.tv_bind_time)
        tvGetCaptcha = rootView.findViewById(R.id.tv_get_captcha)
        llList = rootView.findViewById(R.id.ll_list)
        llBind = rootView.findViewById(R.id.ll_bind)
        llEmpty = rootView.findViewById(R.id.ll_empty)

        // The countdown starts before sendSms, so the button stays locked for the full period
        // whatever the send result is.
        rootView.findViewById<TextView>(R.id.tv_get_captcha).clickWithTrigger {
            val phone = etPhone.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号")
                return@clickWithTrigger
            }
            // 60 ticks, one per second: tick, start, finish
            countDownCoroutine(
                60,
                1,
                lifecycleScope,
                {
                    // Shows the value the countdown passes to each tick, followed by the retry
                    // hint.
                    tvGetCaptcha.text = "${it}后重新获取"
                },
                {
                    tvGetCaptcha.isClickable = false
                },
                {
                    tvGetCaptcha.isClickable = true
                }
            )
            sendSms(phone)
        }

        rootView.findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            val phone = etPhone.text.toString().trim()
            val sms = etSms.text.toString().trim()
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(sms)) {
                showToast("请输入手机号或验证码")
                return@clickWithTrigger
            }
            // submit runs only from the confirm button; the cancel lambda does nothing, so
            // dismissing keeps the entered values.
            XPopup.Builder(requireContext())
                .asConfirm("提示", "绑定之后不可解绑，您确定要绑定吗？", "取消", "确定", {
                    submit(phone, sms)
                }, {}, false).show()
        }

        // Only hides the list and shows the form; llEmpty keeps whatever visibility the load gave
        // it.
        rootView.findViewById<Button>(R.id.btn_bind).clickWithTrigger {
            llList.visibility = View.GONE
            llBind.visibility = View.VISIBLE
        }
        rootView.findViewById<ImageView>(R.id.iv_clear_phone).clickWithTrigger {
            etPhone.setText("")
        }

    }

    override fun initData() {
        getUnionPhoneBindList()
    }

    /**
     * Fired from initData; it only fills views and changes no state the other methods read.
     */
    fun getUnionPhoneBindList() {
        lifecycleScope.launch {
            val res = try {
                HttpClient.api.getUnionPhoneBindList()
            } catch (e: Throwable) {
                logError(e.parseErrorString())
                return@launch
            }

            val data = res.data

            // Any null, empty or failed result shows the empty view. A thrown error is only
            // logged and leaves the view as it was.
            if (!res.isCorrect() || data == null || data.isEmpty()) {
                llEmpty.visibility = View.VISIBLE
                return@launch
            }

            // Always true here, because the guard above has already returned for empty data.
            if (data.isNotEmpty()) {
                // Only the first record is shown.
                val bindPhone = data[0]
                tvBindPhone.text = bindPhone.phone_no
                // createtime is rendered with the minute-precision pattern shown.
                tvBindTime.text = bindPhone.createtime.toDateTime("yyyy-MM-dd HH:mm")
            }
        }
    }

    fun sendSms(phone: String) {
        lifecycleScope.launch {
            val res = try {
                HttpClient.api.addSmsCaptcha(phone)
            } catch (e: Throwable) {
                logError(e.parseErrorString())
                return@launch
            }
            // A non-correct response is silently ignored here, unlike in submit, which shows
            // res.msg.
            if (res.isCorrect()) {
                showToast("验证码已发送")
            }
        }
    }

    fun submit(phone: String, sms: String) {
        // Repeats the click handler's check so direct callers cannot post empty values.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(sms)) {
            showToast("请输入手机号或验证码")
            return
        }

        lifecycleScope.launch {
            val res = try {
                HttpClient.api.addUnionPhoneBind(phone, sms)
            } catch (e: Throwable) {
                logError(e.parseErrorString())
                return@launch
            }
            if (res.isCorrect()) {
                showToast("绑定成功")
                // Success closes the activity instead of reloading the binding list.
                requireActivity().finish()
            } else {
                // Failure leaves the form in place and shows the server's message.
                showToast(res.msg)
            }
        }
    }

}
