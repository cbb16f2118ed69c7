/*
 * Shows a contribution screen: the cached user's score goes straight into tvContribution, a
 * request fills two more totals, and a three-tab pager of IntegralListFragment pages lists records
 * by type. onViewCreated binds the views and wires the adapter, tabs and back button. initData
 * starts loadData, whose coroutine writes into tvValid and tvDay. Those lateinit views must
 * already be bound by onViewCreated when the response arrives, or the access throws.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.view.View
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
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

/**
 * <pre>
 *     desc   : 贡献
 * </pre>
 */
@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.ContributionFragment")
class ContributionFragment : BaseFragment() {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var tvValid: TextView
    lateinit var tvContribution: TextView
    lateinit var viewPagerAdapter: FragmentStateAdapter
    lateinit var tvDay: TextView

    /**
     * The pages; createFragment builds a fresh one like entry i each time. Index i here must match
     * titles[i] (types 0, 1, 2).
     */
    val fragments = listOf(
        IntegralListFragment.newInstance("from_contribution", 0),
        IntegralListFragment.newInstance("from_contribution", 1),
        IntegralListFragment.newInstance("from_contribution", 2)
    )
    val titles = listOf("全部", "收入", "支出")

    override fun layoutResId(): Int = R.layout.fragment_contribution

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are bound here, not in the empty initView, so every lateinit field is set once the
        // view exists.
        tabLayout = rootView.findViewById(R.id.tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager2)
        tvValid = rootView.findViewById(R.id.tv_valid)
        tvContribution = rootView.findViewById(R.id.tv_contribution)
        tvDay = rootView.findViewById(R.id.tv_7day)

        val user = UserCenter.getUserData()?.userinfo
        // A missing user or score gives an empty label rather than "null"; a score of 120 shows
        // "120".
        val score = user?.score?.toString() ?: ""
        tvContribution.text = score

        // Pages live in childFragmentManager, so they are nested in this fragment. The count is
        // fragments.size (3), and position p is built with type p, so the second tab lists type 1.
        viewPagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = IntegralListFragment.newInstance("from_contribution", position)
        }

        viewPager.adapter = viewPagerAdapter

        // Each tab takes titles[position], so titles needs at least getItemCount() entries or the
        // lookup goes out of range.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // Back closes the hosting activity, not just this fragment.
        rootView.findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }

    }

    override fun initData() {
        loadData()
    }


    private fun loadData() {
        // runCatching routes any exception from the request to onFailure, which only logs, so both
        // labels keep their layout text.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getUser(
                    1
                )
            }.onSuccess { json ->
                if (json.isCorrect()) {
                    // score1 feeds tvValid and score2 feeds tvDay; the field names carry no other
                    // mapping.
                    tvValid.text=json.data.score1.toString()
                    tvDay.text=json.data.score2.toString()
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }
}
