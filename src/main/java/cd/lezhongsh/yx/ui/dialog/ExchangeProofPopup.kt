/*
 * A bottom sheet for turning points into proofs. onCreate binds the views, wires the close, submit
 * and copy buttons and an amount watcher, and shows balances from cached user data. It then calls
 * loadData, which fetches the user through getUser(1) and hands the result to updateView to fill
 * in the rate, premium, rules and receiving address. The watcher previews results from rate and
 * premium, which stay 0 until updateView gets a non-null data.data. If no address is set, tapping
 * the address opens an input dialog that binds one through updateUserProfile.
 */
package cd.lezhongsh.yx.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AuthBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.getScreenHeight
import cd.lezhongsh.yx.ext.hideSoftInput
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.twoDigit
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.launch

/**
 * 描述: 购买凭证弹窗
 */
class ExchangeProofPopup(context: Context): BottomPopupView(context) {

    lateinit var availableIntegral: TextView
    lateinit var availableConsume: TextView
    lateinit var etIntegral: EditText
    lateinit var etPwd: EditText
    lateinit var tvAddress: TextView
    lateinit var tvProof: TextView
    lateinit var tvProofCount: TextView
    lateinit var tvRate: TextView
    lateinit var tvPremium: TextView
    lateinit var tvGuize: TextView
    /**
     * Percentage taken off the entered amount: with premium 10 and input 200, tvProofCount shows
     * 200*(100-10)/100 = 180.
     */
    var premium = 0f
    /**
     * Multiplier applied to the entered points: with rate 5 and input 20, tvProof shows 100.0.
     */
    var rate = 0f

    override fun getImplLayoutId(): Int {
        return R.layout.popup_exchange_proof
    }

    /**
     * Caps the sheet's height at the screen height minus 88dp, converted to pixels.
     */
    override fun getMaxHeight(): Int {
        return context.getScreenHeight() - context.dip2px(88)
    }

    override fun onCreate() {
        super.onCreate()

        etPwd = findViewById<EditText>(R.id.et_pwd)
        etIntegral = findViewById<EditText>(R.id.et_integral)
        availableIntegral = findViewById<TextView>(R.id.available_integral)
        availableConsume = findViewById<TextView>(R.id.available_consume)
        tvProof = findViewById<TextView>(R.id.et_proof)
        tvAddress = findViewById<TextView>(R.id.et_address)
        tvProofCount = findViewById<TextView>(R.id.tv_proof)
        tvRate = findViewById<TextView>(R.id.tv_rate)
        tvPremium = findViewById<TextView>(R.id.tv_premium)
        tvGuize = findViewById<TextView>(R.id.tv8)

        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismiss()
        }
        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            submit()
        }
        findViewById<ImageView>(R.id.iv_copy).clickWithTrigger {
            // Copies the trimmed text as it is shown, so while no address is bound the placeholder
            // prompt is what gets copied.
            tvAddress.text.toString().trim().apply {
                context.copy(this)
                showToast("复制成功:$this")
            }
        }

        etIntegral.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //积分
                s.toString().trim().apply {
                    // An empty field skips the update, so clearing the input leaves the last
                    // previews on screen.
                    if(!TextUtils.isEmpty(this)) {
                        // The proof value is shown as a raw float string such as "100.0", while
                        // the count goes through twoDigit.
                        tvProof.text = (this.toFloat()*rate).toString()
                        tvProofCount.text = (this.toFloat()*(100-premium)/100).twoDigit()
                    }
                }

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // If no cached user data exists, both balance labels keep their layout text.
        UserCenter.getUserData()?.let { data ->
            availableIntegral.text = "可用积分：${data.userinfo.money}"
            availableConsume.text = "可用消费券：${data.userinfo.consume_money}"
        }

        //获取数据
        loadData()
    }

    fun loadData() {
        // Any exception from the call is caught by runCatching and only logged, and a response
        // that is not correct is ignored without a message.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getUser(1)
            }.onSuccess {
                if(it.isCorrect()) {
                    updateView(it.data)
                }
            }.onFailure {
                logError("getUser()调用失败："+it.parseErrorString())
            }
        }
    }

    /**
     * 更新数据
     */
    fun updateView(data: AuthBean) {
        // num2 becomes the premium and num1 the rate; a null data.data keeps the previous values,
        // which start at 0.
        data.data?.let {
            this.premium = it.num2
            this.rate = it.num1
        }
        if (TextUtils.isEmpty(data.address)) {
            tvAddress.setTextColor(Color.BLUE)
            tvAddress.text = "还未设置地址，点击去绑定"
            // Blank input in the dialog is ignored; otherwise the keyboard is hidden and the
            // address is sent to updateUserProfile.
            tvAddress.clickWithTrigger {
                XPopup.Builder(context)
                    .asInputConfirm("收款地址绑定", "", "请输入收款地址") { text ->
                        if(!TextUtils.isEmpty(text)) {
                            //绑定地址
                            it.hideSoftInput()
                            updateUserProfile(text)
                        }
                    }
                    .show()
            }
        } else {
            tvAddress.text = data.address
        }
        // toInt truncates, so a premium of 12.5 shows as "12%".
        tvPremium.text = "${this.premium.toInt()}%"
        tvRate.text = "1积分=${this.rate.toInt()}通证"
        tvGuize.text = data.data?.guize
    }

    /**
     * 动购买凭证接口
     */
    fun submit() {
        val paypwd = this.etPwd.text.toString().trim()
        if(TextUtils.isEmpty(paypwd)) {
            showToast("请输入交易密码")
            return
        }
        // An empty or non-integer amount, such as "1.5", ends the method without any message.
        val num = this.etIntegral.text.toString().trim().toIntOrNull() ?: return
        lifecycleScope.launch {
            runCatching {
                val params = mutableMapOf<String, Any>()
                params["num"] = num
                params["onlycheck"] = 1
                params["paypwd"] = paypwd
                params["smsCaptcha"] = ""
                // Sends the amount, onlycheck set to 1, the password and an empty smsCaptcha.
                HttpClient.api.addOrder(params)
            }.onSuccess {
                // The server message is shown whatever the result, but the sheet closes only on a
                // correct response.
                showToast(it.msg)
                if(it.isCorrect()) {
                    dismiss()
                }
            }.onFailure {
                showToast("购买失败，${it.parseErrorString()}")
                logError("addOrder()调用失败："+it.parseErrorString())
            }
        }
    }

    fun updateUserProfile(address: String) {
        lifecycleScope.launch {
            runCatching {
                val params = mutableMapOf<String, Any>()
                params["address"] =address
                params["onlycheck"] = 1
                HttpClient.api.updateUserProfile(params)
            }.onSuccess {
                if(it.isCorrect()) {
                    showToast("绑定成功")
                    // On success the placeholder is replaced with the bound address in grey.
                    tvAddress.setTextColor(Color.parseColor("#808080"))
                    tvAddress.text = address
                    // A set address is plain text, as when it came with the user data.
                    tvAddress.setOnClickListener(null)
                } else {
                    // The address keeps its click handler here, so the user can try binding again.
                    showToast(it.msg)
                }
            }.onFailure {
                showToast("绑定地址失败，${it.parseErrorString()}")
                logError("updateUserProfile失败："+it.parseErrorString())
            }
        }
    }

}
