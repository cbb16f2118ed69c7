/*
 * Shows three activity-value numbers under three fixed captions. initView binds the number views
 * and writes the caption texts. Each onResume then asks HttpClient.api for invite data and fills
 * the numbers. loadData writes into the lateinit views, so they must already be assigned by
 * initView when it runs.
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
 *    描述: 活跃值
 */
@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfive.ContributionFragment"
)
class ActivitiesFragment : BaseFragment() {
    override fun layoutResId() = R.layout.layout_container
    lateinit var tvNum1: TextView
    lateinit var tvNum2: TextView
    lateinit var tvNum3: TextView
    override fun initView() {
        tvNum1 = rootView.findViewById(R.id.tv_num1)
        tvNum2 = rootView.findViewById(R.id.tv_num2)
        tvNum3 = rootView.findViewById(R.id.tv_num3)
        rootView.findViewById<TextView>(R.id.tv1).text = "我的活跃值"
        rootView.findViewById<TextView>(R.id.tv2).text = "分区活跃值"
        rootView.findViewById<TextView>(R.id.tv3).text = "主区活跃值"
    }

    /**
     * Reloading on every resume refreshes the numbers whenever the screen returns to view, not
     * only when it is first created.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun initData() {

    }

    private fun loadData() {
        lifecycleScope.launch {
            // runCatching sends a thrown request or parse error to onFailure, so a failed call
            // only logs and the numbers already shown stay in place.
            kotlin.runCatching { HttpClient.api.getInviteData() }.onSuccess {
                if (it.isCorrect()) {
                    // A null money object falls back to 0 for each view; for example, money = null
                    // shows "0" three times. A response that fails isCorrect changes nothing.
                    tvNum1.text = (it.data.money?.num4 ?: 0).toString()
                    tvNum2.text = (it.data.money?.num5 ?: 0).toString()
                    tvNum3.text = (it.data.money?.num6 ?: 0).toString()
                }
            }.onFailure {
               logError(it.parseErrorString())
            }
        }
    }


}
