/*
 * Entry screen where the user picks one of two merchant types and is routed to the right step of
 * the merchant application. The two buttons pass type 1 or 2 into check. If the cached user is not
 * real-name authorised, check opens RealNameFragment. Otherwise it fetches the merchant base info
 * and opens a page based on verify and step. A loading dialog is shown around that request and
 * closed on both success and failure.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MerchantGuideFragment")
class MerchantGuideFragment : BaseFragment() {

    /**
     * Does nothing, because the click handlers are attached in onViewCreated.
     */
    override fun initView() {

    }

    override fun layoutResId(): Int {
        return R.layout.fragment_merchant_guide
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }

        // The code's own comments treat type 1 as an online merchant and type 2 as a local one.
        getRootView().findViewById<Button>(R.id.btn_online).clickWithTrigger {
            check(1)
        }
        getRootView().findViewById<Button>(R.id.btn_local).clickWithTrigger {
            check(2)
        }
    }

    /**
     * Reads UserCenter on each tap, so auth is taken from whatever user data is cached at that
     * moment.
     */
    fun check(type: Int) {
        val userData = UserCenter.getUserData()
        // Only auth equal to 1 continues to the request; a null user, a null userinfo or any other
        // value goes to RealNameFragment.
        if (userData?.userinfo?.auth == 1) {
            showLoadingDialog("请稍后...")
            lifecycleScope.launch {
                runCatching {
                    HttpClient.api.getMerchantBaseInfo(type)
                }.onSuccess { response ->

                    dismissLoadingDialog()
                    if (response.isCorrect()) {
                        // TextUtils.isEmpty is true for both null and "", and either case opens
                        // MerchantInfoFragment with the chosen type.
                        if (TextUtils.isEmpty(response.data.verify)) {
                            val bundle = Bundle()
                            bundle.putInt("type", type)
                            DecorateActivity.start(
                                requireContext(),
                                MerchantInfoFragment::class.java,
                                bundle
                            )
                        } else {
                            // Routing for a non-empty verify works like this: type 1 at step 2
                            // opens the deposit page, and step 1 opens the local or online info
                            // page. Every other combination falls through to step 3. For example,
                            // type 2 at step 2 opens step 3, and so does type 1 at step 3.
                            if (type == 1 && response.data.step == 2) {
                                //线上商家跳转保证金页面
                                DecorateActivity.start(
                                    requireContext(), MerchantDepositFragment::class.java
                                )
                            } else if (response.data.step == 1) {
                                //按类型跳转线下或线上商家信息页面
                                if (type == 2) {
                                    DecorateActivity.start(
                                        requireContext(), MerchantInfoLocalFragment::class.java
                                    )
                                } else {
                                    DecorateActivity.start(
                                        requireContext(), MerchantInfoOnlineFragment::class.java
                                    )
                                }
                            } else {
                                val bundle = Bundle()
                                bundle.putInt("type", type)
                                // None of these routes finish this fragment, so pressing back
                                // returns to this guide screen.
                                DecorateActivity.start(
                                    requireContext(), MerchantInfoStep3Fragment::class.java, bundle
                                )
                            }
                        }
                    }else{
                        // A rejected response shows the server's msg, while a thrown failure is
                        // only logged.
                        showToast(response.msg)
                    }
                }.onFailure { th ->
                    logError("applyMerchantBaseInfo()调用失败：${th.parseErrorString()}")
                    dismissLoadingDialog()
                }
            }
        } else {
            DecorateActivity.start(
                requireContext(), RealNameFragment::class.java
            )
        }
    }

    /**
     * Nothing is preloaded; all data is fetched when a button is tapped.
     */
    override fun initData() {

    }
}
