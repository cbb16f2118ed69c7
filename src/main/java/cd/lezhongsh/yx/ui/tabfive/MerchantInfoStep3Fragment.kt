/*
 * Shows the outcome of a merchant information review on one screen. After initView binds the views
 * and reads the type argument, initData calls check, which requests the merchant base info inside
 * lifecycleScope. The verify code in the reply picks the status icon, title colour and texts. Both
 * the back icon and the submit button close the host activity. The views are lateinit, so check
 * must run only after initView.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MerchantInfoStep3Fragment")
class MerchantInfoStep3Fragment : BaseFragment() {
    lateinit var tvTip: TextView
    lateinit var ivState: ImageView
    lateinit var tvTip1: TextView
    lateinit var tvRefuse: TextView
    override fun layoutResId() = R.layout.fragment_merchant_local3
    /**
     * Defaults to 1 and is replaced from the arguments in initView; check passes it to
     * getMerchantBaseInfo.
     */
    var type: Int = 1
    override fun initView() {
        ivState = rootView.findViewById(R.id.iv_state)
        tvTip = rootView.findViewById(R.id.tv_tip)
        tvTip1 = rootView.findViewById(R.id.tv_tip1)
        tvRefuse = rootView.findViewById(R.id.tv_refuse)
        rootView.findViewById<ImageView>(R.id.iv_back)
            .clickWithTrigger { requireActivity().finish() }
        rootView.findViewById<Button>(R.id.btn_submit)
            .clickWithTrigger { requireActivity().finish() }
        // A missing arguments bundle and a missing "type" key both leave the value at 1.
        type = arguments?.getInt("type", 1) ?: 1
    }

    override fun initData() {
        check()
    }

    fun check() {
        lifecycleScope.launch {
            // runCatching turns a thrown network or parsing error into onFailure, so the coroutine
            // does not crash and the views keep their layout defaults.
            runCatching { HttpClient.api.getMerchantBaseInfo(type) }
                .onSuccess {
                    dismissLoadingDialog()
                    // A reply that is not correct only shows its msg as a toast and leaves the
                    // views unchanged.
                    if (it.isCorrect()) {
                        // Codes other than "2", "3" and "4" match no branch, so the screen keeps
                        // its layout defaults.
                        when (it.data.verify) {
                            "2" -> {
                                ivState.setImageResource(R.mipmap.shenhe_ing)
                                tvTip.setTextColor(Color.parseColor("#000000"))
                                tvTip.text = "资料审核中"
                                tvTip1.text = "平台将于N日内完成资料审核，并将审核结果以短信形式通知您！"
                            }
                            "3" -> {
                                ivState.setImageResource(R.mipmap.shenhe_succes)
                                tvTip.setTextColor(Color.parseColor("#277CFC"))
                                tvTip.text = "资料审核成功！"
                                tvTip1.text = "恭喜您，你提交的资质审核已通过"
                                tvRefuse.visibility = View.VISIBLE
                                // The phone number comes from the cached user data; if that data
                                // or its userinfo is null, the template prints "null".
                                tvRefuse.text =
                                    "登录地址：https://shop.merchant.example \n登录手机号：${UserCenter.getUserData()?.userinfo?.mobile}\n登录密码，您当前的登录密码"
                                // A tap copies only the login address to the clipboard, not the
                                // whole displayed text.
                                tvRefuse.clickWithTrigger {
                                    requireContext().copy("https://shop.merchant.example")
                                    showToast("复制成功")
                                }
                            }
                            "4" -> {
                                ivState.setImageResource(R.mipmap.shenhe_fail)
                                tvTip.setTextColor(Color.parseColor("#E5432E"))
                                tvTip.text = "资料审核失败！"
                                tvTip1.text = "很抱歉，你提交的资质审核不通过，具体原因如下"
                                tvRefuse.visibility = View.VISIBLE
                                // On rejection tvRefuse shows the server-supplied refusal reason
                                // instead of the login details.
                                tvRefuse.text = it.data.refuse
                            }
                        }
                    } else {
                        showToast(it.msg)
                    }
                }.onFailure {
                    logError("applyMerchantBaseInfo()调用失败：${it.parseErrorString()}")
                    dismissLoadingDialog()
                }
        }
    }

}
