/*
 * Shows network-wide totals. initView binds the count and amount views, and initData makes one
 * request through HttpClient.api that writes num1 and num2 into them.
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

/**
 *    描述: 全网数据
 */
@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfive.AllDataFragment",
    title = "全网数据"
)
class AllDataFragment : BaseFragment() {

    companion object {

    }

    override fun layoutResId() = R.layout.fragment_all_data
    lateinit var tvCount: TextView
    lateinit var tvMoney: TextView
    override fun initView() {
        tvCount = rootView.findViewById(R.id.tv_count)
        tvMoney = rootView.findViewById(R.id.tv_money)
    }

    override fun initData() {
        // Loaded only once in initData, unlike the other two screens here, which reload on resume.
        // The figures stay as fetched until initData runs again.
        getAllData()
    }

    fun getAllData() {
        lifecycleScope.launch {
            kotlin.runCatching { HttpClient.api.getAllData() }.onSuccess {
                if (it.isCorrect()) {
                    // num1 is converted with toString, while num2 is shown as given. A response
                    // that fails isCorrect leaves both views unchanged.
                    tvCount.text = it.data.num1.toString()
                    tvMoney.text = it.data.num2
                }
            }.onFailure {
                // Failures are only logged; the views keep whatever text they already had.
                logError("获取全网数据接口调用失败：${it.parseErrorString()}")
            }
        }

    }
}
