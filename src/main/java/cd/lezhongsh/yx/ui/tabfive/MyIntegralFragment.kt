/*
 * Shows the user's points balance above a three-tab pager of IntegralListFragment pages, and wires
 * the back and exchange buttons. All setup happens in onViewCreated, after super, because it looks
 * views up through getRootView(); initView and initData do nothing. The pager adapter is set first
 * and the TabLayoutMediator attached second, so the tabs take their labels from titles by page
 * position. Each button opens its own target: the back button finishes the activity, one exchange
 * button opens ExchangeProofPopup, one shows a toast, and one opens ExchangeCenterFragment.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.dialog.ExchangeProofPopup

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.XPopup

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MyIntegralFragment")
class MyIntegralFragment: BaseFragment() {
    /**
     * Assigned only in onViewCreated, so reading these views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var tvMoney: TextView
    private lateinit var viewPagerAdapter: FragmentStateAdapter
    /**
     * The pages; createFragment builds a fresh one like entry i each time. Entry i pairs with
     * titles[i], so both lists must keep the same length and order.
     */
    private val fragments = listOf(
        IntegralListFragment.newInstance("from_integral", 0),
        IntegralListFragment.newInstance("from_integral", 1),
        IntegralListFragment.newInstance("from_integral", 2)
    )
    /**
     * Read by position in the mediator callback; with fewer titles than pages, a tab would throw
     * IndexOutOfBoundsException.
     */
    private val titles = listOf("全部", "收入", "支出")

    override fun layoutResId(): Int = R.layout.fragment_my_ingeral

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = getRootView().findViewById(R.id.tab_layout)
        viewPager = getRootView().findViewById(R.id.viewpager2)
        tvMoney = getRootView().findViewById(R.id.tv_integral)
        // Read once when the view is created, so a later balance change is not shown here; a null
        // anywhere in the chain leaves the text empty.
        tvMoney.text = UserCenter.getUserData()?.userinfo?.money?.toString() ?: ""
        // Pages are attached to childFragmentManager and this fragment's lifecycle. Only the size
        // of fragments matters: createFragment builds a new page from the position, so position 2
        // gets newInstance("from_integral", 2).
        viewPagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = IntegralListFragment.newInstance("from_integral", position)
        }

        viewPager.adapter = viewPagerAdapter
        // attach() needs the adapter already on the ViewPager2, so this has to stay after the
        // adapter assignment.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }

        // 事件
        getRootView().findViewById<Button>(R.id.btn_exchange).clickWithTrigger {
            // A new popup is built on each click and destroyed on dismiss, so none is reused
            // between clicks.
            XPopup.Builder(requireContext())
                .moveUpToKeyboard(false) //弹窗不随软键盘上移
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(ExchangeProofPopup(requireContext()))
                .show()
        }
        getRootView().findViewById<Button>(R.id.btn_exchange_diamond).clickWithTrigger {
            showToast("功能正在开发中，敬请期待")
        }
        getRootView().findViewById<Button>(R.id.btn_exchange_integral).clickWithTrigger {
            DecorateActivity.start(requireContext(), ExchangeCenterFragment::class.java)
        }
    }

    override fun initData() {

    }
}
