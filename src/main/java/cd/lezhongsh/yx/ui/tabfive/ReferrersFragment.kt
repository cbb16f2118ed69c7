/*
 * Loads the referrer's nickname, QQ and WeChat numbers once when data is initialised and writes
 * them into three text views bound in initView. The request runs in lifecycleScope inside
 * runCatching, so a failure is only logged. A response that is not isCorrect() leaves the views as
 * the layout set them.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.ReferrersFragment", title = "推荐人信息")
class ReferrersFragment : BaseFragment() {

    companion object {}

    lateinit var tvName: TextView
    lateinit var tvQQ: TextView
    lateinit var tvWechat: TextView

    override fun layoutResId(): Int = R.layout.item_referrers

    override fun initView() {
        tvName = rootView.findViewById(R.id.tv_name)
        tvQQ = rootView.findViewById(R.id.tv_qq)
        tvWechat = rootView.findViewById(R.id.tv_wechat)
    }

    override fun initData() {
        getMidinfo()
    }

    /**
     * This method is public, so it can be called again to refresh the fields; each call starts a
     * separate request.
     */
    fun getMidinfo() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getMidinfo()
            }.onSuccess {
                if (it.isCorrect()) {
                    tvName.text = it.data.nickname
                    tvQQ.text = it.data.qq_no
                    tvWechat.text = it.data.weixin_no
                }
            }.onFailure { e ->
                logError("关注店铺接口调用失败：${e.parseErrorString()}")
            }
        }
    }

}
