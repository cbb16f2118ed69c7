package cd.lezhongsh.yx.ui.tabfour

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@DecorateAnnotation(title = "游戏中心", tag = "cd.lezhongsh.yx.ui.tabfour.GameFragment")
class GameFragment : BaseFragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    /**
     * Page order must match titles index for index. The middle page is a plain Fragment with no
     * content of its own. Each entry builds its page when the adapter asks for it.
     */
    private val fragments: List<() -> Fragment> = listOf(
        { GameListFragment.newInstance(0) },
        { Fragment() },
        { GameListFragment.newInstance(1) }
    )
    private val titles = listOf("游戏列表", "网赚游戏", "游戏记录")

    override fun layoutResId(): Int = R.layout.fragment_game_list

    override fun initView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = getRootView().findViewById(R.id.tab_layout)
        viewPager = getRootView().findViewById(R.id.viewpager2)
        // childFragmentManager keeps the pages owned by this fragment rather than by the activity.
        val adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                // FragmentStateAdapter adds the fragment it gets, so a new one is built per call.
                return fragments[position]()
            }
        }
        viewPager.adapter = adapter
        // The tab label at each position is titles[position], so both lists must be the same
        // length.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initData() {
    }
}
