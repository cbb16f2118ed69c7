/*
 * Shows a balance screen with a header of reward figures above a single-tab pager of balance
 * lists. initView binds the views, builds the pager and labels the tabs, and initData then fetches
 * a summary whose fields fill the header. The fetch callback writes the lateinit views, so it
 * needs initView to have run first.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.BalanceFragment")
class BalanceFragment : BaseFragment() {

    companion object {
    }

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var viewPagerAdapter: FragmentStateAdapter
    lateinit var tvMoney: TextView
    lateinit var tvCheckDay: TextView
    lateinit var tvNum1: TextView
    lateinit var tvNum2: TextView
    lateinit var tvNum3: TextView

    val titles = listOf("订单")
    /**
     * The page instances are created once with this fragment and returned as-is by createFragment.
     * titles needs at least as many entries as fragments, because the tab labels index into it by
     * position.
     */
    val fragments = listOf<BalanceListFragment>(BalanceListFragment.newInstance(0))

    override fun layoutResId(): Int = R.layout.fragment_balance

    override fun initView() {
        tabLayout = getRootView().findViewById(R.id.tab_layout)
        viewPager = getRootView().findViewById(R.id.viewpager2)
        tvMoney = getRootView().findViewById(R.id.tv_integral)
        tvCheckDay = getRootView().findViewById(R.id.tv_check_day)
        tvNum1 = getRootView().findViewById(R.id.tv_num1)
        tvNum2 = getRootView().findViewById(R.id.tv_num2)
        tvNum3 = getRootView().findViewById(R.id.tv_num3)
        getRootView().findViewById<TextView>(R.id.tv1).text = "待释放"
        getRootView().findViewById<TextView>(R.id.tv2).text = "已激活"
        getRootView().findViewById<TextView>(R.id.tv3).text = "已发放"
        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
        // The adapter takes its item count and its pages from fragments, so adding a page means
        // extending both fragments and titles.
        viewPagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return fragments.size
            }
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        viewPager.adapter = viewPagerAdapter
        // attach links each tab to its page and labels it with titles at the same position, so
        // position 0 gets the only entry.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initData() {
        loadSummary()
    }


    private fun loadSummary() {
        // The fetch is tied to the fragment lifecycle. runCatching routes any thrown exception to
        // onFailure, which only logs, so the header keeps its previous text.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getSummary()
            }.onSuccess {
                // A response that fails isCorrect is ignored and changes nothing on screen.
                if (it.isCorrect()) {
                    val daily = it.data.daily
                    // A null daily block leaves all three counters untouched.
                    if (daily != null) {
                        tvNum1.text = "${daily.unactive_reward_money}"
                        tvNum2.text = "${daily.active_reward_money}"
                        tvNum3.text = "${daily.send_reward_money}"
                    }
                    val total = it.data.total
                    // the balance shown is the second entry of the totals
                    if (total != null && total.size > 1) {
                        // With fewer than two totals the balance text is not set.
                        tvMoney.text = "${total[1]}"
                    }
                }
            }.onFailure {
                logError("getMyShareList接口调用失败：${it.parseErrorString()}")
            }
        }
    }

}
