/*
 * Hosts a fixed tab bar over a ViewPager2 in which each tab is a TransferInListFragment for one
 * status filter. onViewCreated looks up the views, sets the title and the back action, and builds
 * a FragmentStateAdapter over the fragments factories. TabLayoutMediator then labels each tab from
 * titles at the same index, so the two lists must keep the same length and order.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

//转入记录
@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfour.TransferInRecordsFragment")
class TransferInRecordsFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = rootView.findViewById(R.id.tab_layout)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        viewPager = rootView.findViewById(R.id.viewpager2)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "转入交易记录"
        // Back finishes the whole host activity rather than popping this fragment.
        rootView.findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
        // Built on the child fragment manager and this fragment's lifecycle so the pages belong to
        // this fragment. createFragment calls a factory on every request, so each request returns
        // a new list fragment.
        viewPagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = fragments[position]()
        }
        viewPager.adapter = viewPagerAdapter

        // Runs after the adapter is set on viewPager. Example: position 3 is labelled "超时/驳回" and
        // shows the "3,4" list.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }


    override fun initData() {

    }

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var viewPagerAdapter: FragmentStateAdapter

    /**
     * Each entry lines up with titles by index. "3,4" asks for rejected and timed-out orders in
     * one tab. Each entry builds its page when the adapter asks for it.
     */
    private val fragments = listOf(
        { TransferInListFragment.newInstance("0") },
        { TransferInListFragment.newInstance("1") },
        { TransferInListFragment.newInstance("2") },
        { TransferInListFragment.newInstance("3,4") }
    )
    private val titles = listOf(
        "全部订单",
        "交易处理",
        "交易成功",
        "超时/驳回"
    )

    /**
     * The layout must contain tab_layout, viewpager2, tv_title and iv_back for the lookups in
     * onViewCreated.
     */
    override fun layoutResId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initView() {
    }
}
