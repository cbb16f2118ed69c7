/*
 * Shows a wallet screen with the user's balance, a sign-in button and four tabbed pages, and
 * requests the user's share list. initView looks up the views and wires the two click handlers. It
 * also builds a ViewPager2 adapter and links it to the TabLayout, whose tab labels come from
 * titles. initData then writes the balance into tvMoney and starts the share-list request, so
 * initView has to run first.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.WalletFragment")
class WalletFragment : BaseFragment() {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var viewPagerAdapter: FragmentStateAdapter
    /**
     * Only the size of this list is read here, by getItemCount. The pages shown are built
     * separately in createFragment.
     */
    val fragments = listOf<BaseFragment>(ActivitiesFragment(), IntegralListFragment.newInstance("from_contribution",0), ConsumeListFragment(),
        RevenueListFragment()
    )
    /**
     * TabLayoutMediator reads this list by tab position. It needs at least as many entries as
     * fragments, or get throws IndexOutOfBoundsException.
     */
    val titles: List<String> = listOf("活跃值","贡献值","消费券","营收余额")
    /**
     * Passed as the first argument to getMyShareList. Nothing in this class changes it, so each
     * request asks for 1.
     */
    var page = 1

    /**
     * Assigned in initView and filled in initData, so it must not be touched before initView runs.
     */
    lateinit var tvMoney: TextView // 余额
    lateinit var tvCheckDay: TextView // 已签到
    lateinit var btnSign: Button // 签到

    override fun layoutResId() = R.layout.fragment_wallet

    override fun initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager2)
        tvMoney = rootView.findViewById(R.id.tv_integral)
        tvCheckDay = rootView.findViewById(R.id.tv_check_day)
        btnSign = rootView.findViewById(R.id.btn_sign)

        // Opens MyIntegralFragment inside DecorateActivity instead of handling sign-in on this
        // screen.
        btnSign.clickWithTrigger {
            DecorateActivity.start(requireContext(), MyIntegralFragment::class.java)
        }
        rootView.findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            // Finishes the whole host activity, not just this fragment.
            requireActivity().finish()
        }


        // Page count and content both follow fragments, so adding a page means adding it to
        // createFragment and a title too.
        viewPagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {

            override fun getItemCount(): Int {
                return fragments.size
            }

            // A fresh page like fragments[position] each time: the pager may ask again for a page
            // it removed.
            override fun createFragment(position: Int): Fragment {
                // Only positions 0 to 2 are matched by value. Any other position, such as 3, falls
                // to the else branch and gets RevenueListFragment.
                return when (position) {
                    0 -> ActivitiesFragment()
                    1 -> IntegralListFragment.newInstance("from_contribution", 0)
                    2 -> ConsumeListFragment()
                    else -> RevenueListFragment()
                }
            }
        }
        // 绑定ViewPager2
        viewPager.adapter = viewPagerAdapter
        // 关联TabLayout和ViewPager2
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles.get(position)
        }.attach()
    }

    override fun initData() {
        // 初始化余额
        val money = UserCenter.getUserData()?.userinfo?.money ?: 0f
        tvMoney.text = "$money"

        loadShareList()
    }

    private fun loadShareList() {
        // Running on lifecycleScope cancels the request when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            // runCatching sends any exception from the request to onFailure, so a network error is
            // logged instead of crashing.
            runCatching {
                HttpClient.api.getMyShareList(page, 0)
            }.onSuccess {
                if (it.isCorrect()) {

                }
            }.onFailure { throwable ->
                logError("getMyShareList接口调用失败：" + throwable.parseErrorString())
            }
        }
    }

    companion object

}
