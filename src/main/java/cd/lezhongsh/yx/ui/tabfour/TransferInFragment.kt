/*
 * Shows a transfer form, creates or reuses an order, and posts the entered transfer details to the
 * server. initView reads type, ordersn and end_time from the arguments, binds the views and picks
 * which panels to show by type. initData then checks the deadline and, if no order number was
 * passed, calls flashCreateV2, whose order number and end time replace the argument values.
 * checkEndTime either shows the time-over panel at once or runs a per-second countdown that ends
 * by showing it. submit uses orderSn, so it does nothing until an order exists.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.FlashHashRequest
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.countDownCoroutine
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfour.TransferInFragment", title = "开始闪兑")
class TransferInFragment : BaseFragment() {
    private lateinit var tvTip: TextView
    private lateinit var clViewKey: ConstraintLayout
    private lateinit var llTip: LinearLayout
    private lateinit var llTimeOver: LinearLayout
    private lateinit var llEnter: LinearLayout
    private lateinit var etAddress: EditText
    private lateinit var etCount: EditText
    private lateinit var etViewKey: EditText
    private lateinit var etHeight: EditText
    private lateinit var etHash: EditText
    /**
     * A value of 0 shows the entry panel and hides the view-key and tip panels; any other value
     * does the reverse.
     */
    private var type = 0
    /**
     * Empty until it comes from the arguments or from flashCreateV2; submit returns early while it
     * is empty.
     */
    private var orderSn = ""
    private var endTime = ""

    override fun layoutResId(): Int {
        return R.layout.fragment_transfer_in
    }

    override fun initView() {
        type = arguments?.getInt("type") ?: 0
        orderSn = arguments?.getString("ordersn") ?: ""
        endTime = arguments?.getString("end_time") ?: ""
        tvTip = getRootView().findViewById(R.id.tv_tip)
        clViewKey = getRootView().findViewById(R.id.cl_view_key)
        llTip = getRootView().findViewById(R.id.ll_tip)
        llEnter = getRootView().findViewById(R.id.ll_enter)
        etAddress = getRootView().findViewById(R.id.et_address)
        etCount = getRootView().findViewById(R.id.et_count)
        etViewKey = getRootView().findViewById(R.id.et_view_key)
        etHeight = getRootView().findViewById(R.id.et_height)
        etHash = getRootView().findViewById(R.id.et_hash)
        llTimeOver = getRootView().findViewById(R.id.cl_time_over)

        // Only the argument value is checked here, so a missing "type" argument falls to the 0
        // layout.
        if (type == 0) {
            clViewKey.visibility = View.GONE
            llTip.visibility = View.GONE
            llEnter.visibility = View.VISIBLE
        } else {
            clViewKey.visibility = View.VISIBLE
            llTip.visibility = View.VISIBLE
            llEnter.visibility = View.GONE
        }
        getRootView().findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            submit()
        }
        // The retry button closes the whole hosting activity, not just this fragment.
        getRootView().findViewById<Button>(R.id.btn_retry).clickWithTrigger {
            requireActivity().finish()
        }
    }

    override fun initData() {
        // Runs on the argument value first; if an order is then created, the countdown is started
        // again with the server's end time.
        checkEndTime(endTime)
        if (TextUtils.isEmpty(orderSn)) {
            lifecycleScope.launch {
                runCatching {
                    HttpClient.api.flashCreateV2()
                }.onSuccess {
                    val bean = it.data
                    orderSn = bean.ordersn
                    checkEndTime(bean.end_time)
                }.onFailure {
                    logError(it.parseErrorString())
                }

            }
        }
    }

    /**
     * An empty or null time does nothing, leaving both the countdown text and the time-over panel
     * unchanged.
     */
    fun checkEndTime(time: String?) {
        if (!TextUtils.isEmpty(time)) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val endDate = format.parse(time)
            // Example: an end time 90.7 s ahead gives millis 90700, which counts down from 90
            // seconds after the integer division below.
            val millis = endDate.time - System.currentTimeMillis()
            if (millis < 0) {//时间已到
                llTimeOver.visibility = View.VISIBLE
            } else {//开始倒计时
                // The first callback gets the remaining count shown in the tip; the last shows the
                // time-over panel.
                countDownCoroutine((millis / 1000).toInt(), 1, lifecycleScope, {
                    tvTip.text = "请在${it}秒内完成操作"
                }, null, {
                    llTimeOver.visibility = View.VISIBLE
                })

            }
        }
    }

    private fun submit() {
        if (TextUtils.isEmpty(orderSn)) {
            return
        }

        val blockHeightStr = etHeight.text.toString().trim()
        val hashStr = etHash.text.toString().trim()
        val transferNumStr = etCount.text.toString().trim()
        val transferOutAddressStr = etAddress.text.toString().trim()
        lifecycleScope.launch {
            runCatching {
                val request =
                    FlashHashRequest(hashStr, blockHeightStr, orderSn, transferNumStr, transferOutAddressStr)
                HttpClient.api.flashHashV2(request)
            }.onSuccess {
                // Only code 1 closes the activity; any other code shows the server message and
                // keeps the form open for another try.
                if (it.code == 1) {
                    showToast(it.msg)
                    requireActivity().finish()
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                // Network or parsing failures are only logged, so the user sees no message.
                logInfo(it.parseErrorString())
            }
        }

    }


}
