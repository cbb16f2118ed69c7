/*
 * Runs the checkout screen for one order or several merged orders and hands payment off either to
 * a web page or to a password-and-SMS check. initData takes either a JSON list of PayBean, summed
 * into one OrderSubmitBean, or a bare orderId that is fetched through getPay. Both paths store the
 * result in local, call updatePayment and render the cost and order number. The submit button then
 * branches on local's cash cost: above zero it creates a trade and opens the returned payment
 * string, otherwise it asks for a password and sends it with the SMS code. Each network result
 * comes back through a LiveData observer registered in initData.
 */
package cd.lezhongsh.yx.ui.shopping

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.viewModels

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.CreateTradeBean
import cd.lezhongsh.yx.data.bean.GetPayBean
import cd.lezhongsh.yx.data.bean.OrderSubmitBean
import cd.lezhongsh.yx.data.bean.PayBean
import cd.lezhongsh.yx.data.bean.PayInfoBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.fourDigit
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.setMixedPriceStyle
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.base.WebViewActivity
import cd.lezhongsh.yx.ui.dialog.PassWordInputPopup
import cd.lezhongsh.yx.ui.viewmodel.OrderVM

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.shopping.PayFragment", title = "支付")
class PayFragment : BaseFragment(), View.OnClickListener {
    private lateinit var tvCountDown: TextView
    private lateinit var tvCost: TextView
    private lateinit var tvPayType: TextView
    private lateinit var tvOrderNo: TextView
    private lateinit var tvOrderNo1: TextView
    private lateinit var btnSubmit: Button


    private lateinit var ckIntegralPay: CheckBox
    private lateinit var tvPayDes: TextView

    private lateinit var etCode: EditText
    private lateinit var tvCaptcha: TextView
    private lateinit var llCaptcha: LinearLayout
    private lateinit var clPayResult: LinearLayout
    private lateinit var tvPayTotal: TextView

    /**
     * Scoped to this fragment, so all observers registered in initData watch the same OrderVM
     * instance.
     */
    private val mViewModel by viewModels<OrderVM>()

    /**
     * Stays null until initData or the getPay result fills it, and showPwdDialog reads a null cost
     * as 0, so a submit before then takes the password path.
     */
    private var local: OrderSubmitBean? = null

    /**
     * A value of 4 makes the pay-info text compare the user's score instead of points. The value
     * is later replaced by order_type when the order is fetched.
     */
    private var orderType: Int = -1

    private var payNum = 1

    /**
     * With merged orders this holds the ids joined by commas, e.g. "a1,b2", and that single string
     * is what createTrade and payment receive.
     */
    private var orderId: String = ""

    /**
     * Compared against the user's score only when orderType is 4.
     */
    private var needScore: Float = 0f

    private var zm: Int = 0


    override fun layoutResId(): Int = R.layout.fragment_pay

    /**
     * Binds every view from rootView. The submit button and the whole integral-pay row both route
     * their clicks to onClick.
     */
    override fun initView() {


        tvCountDown = rootView.findViewById(R.id.tv_count_down)
        tvCost = rootView.findViewById(R.id.tv_cost)
        tvPayType = rootView.findViewById(R.id.tv_pay)
        tvOrderNo = rootView.findViewById(R.id.tv_order_no)
        btnSubmit = rootView.findViewById(R.id.btn_submit)
        tvCaptcha = rootView.findViewById(R.id.tv_captcha)
        llCaptcha = rootView.findViewById(R.id.ll_captcha)
        clPayResult = rootView.findViewById(R.id.cl_pay_result)
        tvPayTotal = rootView.findViewById(R.id.tv_pay_total)
        tvOrderNo1 = rootView.findViewById(R.id.tv_order_no1)

        tvPayDes = rootView.findViewById(R.id.tv_pay_des)
        ckIntegralPay = rootView.findViewById(R.id.ck_pay)
        etCode = rootView.findViewById(R.id.et_code)


        btnSubmit.setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_integral_pay)
            .setOnClickListener(this)


    }

    /**
     * Bundle.getInt returns 0 for a missing key, so -1 for goodType appears only when arguments
     * itself is null.
     */
    override fun initData() {
        val payResultJson = arguments?.getString("payResultJson") ?: ""
        orderType = arguments?.getInt("goodType") ?: -1
        orderId = arguments?.getString("orderId") ?: ""
        zm = arguments?.getInt("zm") ?: 0
        if (!TextUtils.isEmpty(payResultJson)) {
            val payListBean: List<PayBean>? =
                Gson().fromJson(payResultJson, object : TypeToken<List<PayBean>>() {}.type)
            if (payListBean != null) {

                // Merging sums each amount across orders, e.g. costs 10 and 5.5 give 15.5. The
                // order-number line shows the order count and pay_no is left empty.
                if (payListBean.size > 1) {
                    val ids = arrayListOf<String>()
                    var price = 0f
                    var price_jf = 0f
                    var cost = 0f
                    payListBean.forEach {
                        price += it.price
                        price_jf += it.price_jf
                        cost += it.cost
                        ids.add(it.order_id)
                    }
                    payNum = payListBean.size
                    orderId = ids.joinToString(",")
                    local =
                        OrderSubmitBean(
                            price,
                            "合并支付：${payListBean.size}个订单",
                            "",
                            ids,
                            price_jf, cost, payListBean.size
                        )
                } else {
                    // With a single order its own pay_no and order_no are kept. An empty JSON list
                    // reaches this branch, and payListBean[0] then throws
                    // IndexOutOfBoundsException.
                    local =
                        OrderSubmitBean(
                            payListBean[0].price,
                            "订单号：${payListBean[0].order_no}",
                            payListBean[0].pay_no,
                            mutableListOf(payListBean[0].order_id),
                            payListBean[0].price_jf, payListBean[0].cost
                        )
                    orderId = payListBean[0].order_id
                }
                updatePayment()
                setMixedPriceStyle(tvCost, "${local?.cost?.twoDigit()}现金")
                // This reads tvCost.text after setMixedPriceStyle has written it, so the button text
                // depends on that call running first.
                btnSubmit.text = "支付宝支付：${tvCost.text}"
                tvOrderNo.text = local?.order_no.toString()
            }
        } else if (!TextUtils.isEmpty(orderId)) {
            // With no JSON the order details are fetched, and the getPayLiveData observer below
            // finishes the setup.
            mViewModel.getPay(orderId)
        } else {
            // Having neither JSON nor an orderId ends the screen by finishing the hosting
            // activity.
            showToast("非法访问")
            requireActivity().finish()
        }

        mViewModel.getPayInfoLiveData
            .observe(this, vmObserver(VmResult<PayInfoBean>().apply {
                onSuccess {

                    // A null user or score counts as 0f against needScore. Either branch still
                    // shows consume_money.
                    val des = if (orderType == 4) {
                        if ((UserCenter.getUserData()?.userinfo?.score ?: 0f) >= needScore) {
                            "可用贡献值 ${it.money} | 消费券${it.consume_money}"
                        } else {
                            "贡献值不足 | 消费券${it.consume_money}"
                        }
                    } else {
                        // With a null local, price_jf counts as 0f. Otherwise, e.g., price_jf 100
                        // against money 80 gives the shortage text and leaves the checkbox
                        // untouched, while enough points pre-check it.
                        if ((local?.price_jf ?: 0f) <= it.money) {
                            ckIntegralPay.isChecked = true
                            "可用积分 ${it.money} | 消费券${it.consume_money}"
                        } else {
                            "积分不足 | 消费券${it.consume_money}"
                        }
                    }
                    tvPayDes.text = des

                }
                onError {
                    showToast(it.parseErrorString())
                }
            }))

        mViewModel.getPayLiveData.observe(this, vmObserver(VmResult<GetPayBean>().apply {
            onSuccess {
                // The fetched order type overwrites the argument, so the pay-info text that
                // follows uses the server's value.
                orderType = it.order_type

                local =
                    OrderSubmitBean(
                        it.price,
                        "订单号：${it.order_no}",
                        it.pay_no,
                        mutableListOf(it.order_id),
                        it.price_jf, it.cost
                    )

                updatePayment()
                setMixedPriceStyle(tvCost, "${local?.cost?.twoDigit()}现金")
                btnSubmit.text = "支付宝支付：${tvCost.text}"
                tvOrderNo.text = local?.order_no.toString()
            }

            onError {
                showToast(it.parseErrorString())
            }
        }))

        mViewModel.sendPaymentSmsCaptchaLiveData
            .observe(this, vmObserver(VmResult<Any>().apply {
                onSuccess {
                    // The code row stays hidden until a code has been sent, which happens only for
                    // orders with zero cash cost.
                    llCaptcha.visibility = View.VISIBLE
                    tvCaptcha.text = "已经向手机${UserCenter.getUserData()?.userinfo?.mobile}发送验证码"
                }

                onError {
                    showToast(it.parseErrorString())
                }
            }))

        mViewModel.paymentLiveData
            .observe(this, vmObserver(VmResult<Any>().apply {
                onSuccess {
                    dismissLoadingDialog()

                    // The result panel copies the already rendered cost and order number rather
                    // than re-reading local.
                    clPayResult.visibility = View.VISIBLE
                    tvPayTotal.text = tvCost.text
                    tvOrderNo1.text = tvOrderNo.text
                }

                onError {
                    showToast(it.parseErrorString())
                    dismissLoadingDialog()
                }
            }))
        mViewModel.createTradeLiveData
            .observe(this, vmObserver(VmResult<CreateTradeBean>().apply {
                onSuccess {
                    dismissLoadingDialog()
                    // The loading dialog is dismissed first, so pay has nothing left to dismiss
                    // when it returns early on an empty payment string.
                    pay(it.payment)

                }
                onError {
                    dismissLoadingDialog()
                    showToast(it.parseErrorString())
                }
            }))

    }

    /**
     * Does nothing while local is null. Otherwise it always requests pay info, and for exactly 0f
     * cash cost it also requests the SMS code that the password path needs.
     */
    fun updatePayment() {
        local?.let {
            val payItems = arrayListOf<PayTypeBean>()
            payItems.add(
                PayTypeBean(
                    "balance",
                    "积分支付",
                    "",
                    false,
                    false
                )
            )
            mViewModel.getPayInfo()

            if (it.cost == 0f) {
                mViewModel.sendPaymentSmsCaptcha()


            } else {
                // Describes a mixed payment with four-decimal points and two-decimal cash, e.g.
                // "100.0000积分 12.50现金" if fourDigit and twoDigit pad as their names suggest.
                val payment = PayTypeBean(
                    "alipay",
                    "支付宝支付",
                    "${local?.price_jf?.fourDigit()}积分 ${
                        local?.cost?.twoDigit()
                    }现金",
                    true,
                    true
                )
                payItems.add(payment)

            }

        }
    }

    /**
     * One payment option: a type key, a display name, a description line, and state and checked
     * flags.
     */
    data class PayTypeBean(
        val type: String,
        val name: String,
        var description: String,
        var state: Boolean,
        var checked: Boolean
    )

    data class TradeBean(
        val provider: String,
        val total_fee: Int,
        val order_id: String,
        val description: String,
        val type: String
    )

    /**
     * Tapping anywhere on the integral row flips the checkbox, so the row works as one large
     * toggle.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_submit -> {
                showPwdDialog()

            }

            R.id.rl_integral_pay -> {
                ckIntegralPay.isChecked = !ckIntegralPay.isChecked

            }
        }

    }

    /**
     * A cash cost above 0 goes to createTrade. A cost of 0 or less, or no order yet, opens the
     * password popup instead.
     */
    fun showPwdDialog() {
        if ((local?.cost ?: 0f) > 0) {
            showLoadingDialog("请稍后", false)
            // The amount goes to createTrade in cents, rounded to the nearest cent, so a cost of
            // 12.5 yields 1250 and 4.99, held as 498.99997 cents, yields 499.
            mViewModel.createTrade(orderId, Math.round((local?.cost ?: 0f) * 100))
        } else {
            //积分支付的逻辑
            XPopup.Builder(requireContext())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(
                    PassWordInputPopup(
                        { value ->
                            if (!TextUtils.isEmpty(value)) {
                                // The code is read from the field when the password is confirmed,
                                // not when the popup opens.
                                val smsCode = etCode.text.toString().trim()
                                // Both the password and the SMS code must be non-empty before
                                // payment is sent.
                                if (TextUtils.isEmpty(smsCode)) {
                                    showToast("请输入验证码")
                                    return@PassWordInputPopup
                                }
                                // Dismissed by the paymentLiveData observer on both success and
                                // error.
                                showLoadingDialog()

                                mViewModel.payment(orderId, value, smsCode)
                            }

                        },

                        requireContext()
                    )
                )
                .show()
        }
    }

    /**
     * Passes the payment string unchanged to WebViewActivity with the title 支付. An empty string
     * opens nothing.
     */
    fun pay(orderInfo: String) {
        if (TextUtils.isEmpty(orderInfo)) return


        WebViewActivity.start(requireActivity(), orderInfo, "支付")
        dismissLoadingDialog()
    }
}
