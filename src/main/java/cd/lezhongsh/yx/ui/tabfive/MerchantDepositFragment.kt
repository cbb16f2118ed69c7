/*
 * Shows a deposit wallet address with a QR code that can be copied, then submits the transaction
 * hash the user types in. initView binds the views and first fills the address from the cached
 * user data. initData then calls getUser, which replaces that address with the server's
 * wallet_address and draws the QR code. submit sends the hash and, once the server accepts it,
 * opens MerchantInfoStep3Fragment and closes this screen.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.BzjBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.utils.QRCodeUtil

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MerchantDepositFragment")
class MerchantDepositFragment : BaseFragment() {
    /**
     * These lateinit views are assigned only in initView, so getUser, submit and the copy handler
     * must not run before it, or Kotlin throws on access.
     */
    lateinit var tvAddress: TextView
    lateinit var ivQr: ImageView
    lateinit var etHash: EditText
    override fun layoutResId(): Int = R.layout.fragment_merchant_deposit

    override fun initView() {
        tvAddress = getRootView().findViewById(R.id.tv_address)
        ivQr = getRootView().findViewById(R.id.iv_qr)
        etHash = getRootView().findViewById(R.id.et_hash)
        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
        getRootView().findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            submit()
        }
        getRootView().findViewById<ImageView>(R.id.iv_copy).clickWithTrigger {
            // Copies whatever address is currently shown, which is either the cached value or the
            // server value if getUser has already finished.
            val s = tvAddress.text.toString().trim()
            requireContext().copy(s)
            showToast("复制成功:${s}")
        }
        // A null user or userinfo leaves the text empty until getUser fills it; the QR code
        // appears only after that request.
        tvAddress.text = UserCenter.getUserData()?.userinfo?.address

    }

    private fun getUser() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getUser(1)
            }.onSuccess { response ->
                if (response.isCorrect()) {
                    //显示钱包地址及其二维码
                    tvAddress.text = response.data.wallet_address

                    // Width and height get the same converted value, so the QR bitmap is square.
                    val qrSize = requireContext().dip2px(160)
                    val qrBitmap = QRCodeUtil.createQRCodeBitmap(
                        response.data.wallet_address, qrSize, qrSize
                    )
                    ivQr.setImageBitmap(qrBitmap)
                }
            }.onFailure { th ->
                logError("getUser()调用失败：${th.parseErrorString()}")
            }
        }
    }

    private fun submit() {
        // The hash is read at tap time; a blank field is trimmed and still sent as an empty
        // string.
        val hash = etHash.text.toString().trim()
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.applyMerchantBaseInfo(BzjBean(hash, "3", "1"))
            }.onSuccess { response ->
                if (response.isCorrect()) {
                    val bundle = Bundle()
                    // Step 3 gets type 1, the same value MerchantGuideFragment uses for this
                    // route.
                    bundle.putInt("type", 1)
                    DecorateActivity.start(requireContext(),MerchantInfoStep3Fragment::class.java,bundle)
                    // Finishing here means going back from step 3 skips this deposit page.
                    requireActivity().finish()

                }
            }.onFailure { th ->
                logError("applyMerchantBaseInfo()调用失败：${th.parseErrorString()}")
            }
        }
    }

    /**
     * The server address load starts here, after initView has bound the views.
     */
    override fun initData() {
        getUser()
    }
}
