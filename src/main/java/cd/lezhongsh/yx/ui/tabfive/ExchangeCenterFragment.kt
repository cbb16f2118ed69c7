/*
 * Shows an exchange screen. initView binds a few labels and the QR image, and wires copy,
 * transfer-in, transfer-in-records and back clicks. initData calls getUser, which fetches the user
 * data and fills those views on a correct response. The copy handler reads whatever tvAddress
 * shows at click time, so before getUser succeeds it copies the layout's initial text.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.tabfour.TransferInFragment
import cd.lezhongsh.yx.ui.tabfour.TransferInRecordsFragment
import kotlinx.coroutines.launch

/**
 * <pre>
 *     desc   : 兑换中心
 * </pre>
 */
@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.ExchangeCenterFragment")
class ExchangeCenterFragment : BaseFragment() {

    lateinit var tvIntegral: TextView
    lateinit var tvTotal: TextView
    lateinit var tvAddress: TextView
    lateinit var ivQr: ImageView
    lateinit var tvRole: TextView

    companion object {}

    override fun layoutResId(): Int = R.layout.fragment_exchange_center

    override fun initView() {
        tvIntegral = rootView.findViewById(R.id.tv_integral)
        tvTotal = rootView.findViewById(R.id.tv_total)
        tvAddress = rootView.findViewById(R.id.tv_address)
        ivQr = rootView.findViewById(R.id.iv_qr)
        tvRole = rootView.findViewById(R.id.tv_role)

        rootView.findViewById<ImageView>(R.id.iv_copy).clickWithTrigger {
            // Trimmed so surrounding whitespace is not put on the clipboard. The toast echoes
            // exactly the copied string.
            val copyAdress = tvAddress.text.toString().trim()
            requireContext().copy(copyAdress)
            showToast("复制成功:$copyAdress")
        }
        //转入
        rootView.findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            // Opens TransferInFragment through DecorateActivity.start with the fragment's class,
            // without finishing this screen.
            DecorateActivity.start(requireContext(), TransferInFragment::class.java)
        }
        //转入记录
        rootView.findViewById<TextView>(R.id.tv_menu).clickWithTrigger {
            DecorateActivity.start(requireContext(), TransferInRecordsFragment::class.java)
        }
        rootView.findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
    }

    override fun initData() {
        getUser()
    }

    fun getUser() {
        lifecycleScope.launch {
            runCatching {
                // The argument 1 is the same one ContributionFragment passes to this call.
                HttpClient.api.getUser(1)
            }.onSuccess { json ->
                if (json.isCorrect()) {
                    tvIntegral.text = json.data.dhwallet_num
                    tvTotal.text = json.data.dhmoney
                    tvAddress.text = json.data.wallet_address
                    // A null nested data object or missing guize yields empty rules text instead
                    // of "null".
                    val guize=json.data.data?.guize?:""
                    tvRole.text = guize
                    // The QR address is the fixed host prefix joined directly to
                    // wallet_address_qr; no separator is inserted, so the stored path must supply
                    // its own leading slash.
                    ivQr.loadImage("http://media-bucket.example"+ json.data.wallet_address_qr)
                }
            }.onFailure {
                // Failures are only logged with the method name, and all fields keep their
                // previous values.
                logError("getUser()调用失败：${it.parseErrorString()}")
            }
        }
    }

}
