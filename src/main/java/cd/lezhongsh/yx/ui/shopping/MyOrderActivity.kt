/*
 * Hosts the order lists as swipeable tabs. start passes a tab index as "jump_type", and initView
 * reads it back. initView then pairs the six titles with ViewPager2 pages through
 * TabLayoutMediator and opens the page at that index. Each page is an AllOrderFragment created for
 * its tab index.
 */
package cd.lezhongsh.yx.ui.shopping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyOrderActivity : BaseActivity() {

    var position = 0

    companion object {
        fun start(
            context: Context,
            type: Int,
        ) {
            val intent = Intent(context, MyOrderActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("jump_type",type)
            context.startActivity(intent)
        }
    }

    val titles = listOf("全部", "待支付", "待发货", "待收货", "待评价", "退款/售后")
    val fragments = ArrayList<BaseFragment>()
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var viewPagerAdapter: FragmentStateAdapter

    override fun before() {
        super.before()
    }

    override fun layoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("我的订单")
        // Falls back to 0, the first tab, when the extra is absent.
        position = intent.getIntExtra("jump_type", 0)

        // 创建Fragment列表
        (0 until titles.size).forEach { fragments.add(AllOrderFragment.newInstance(it)) }

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.viewpager2)

        // 设置ViewPager的适配器
        viewPagerAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // The count follows the fragments list, which gets one entry per title (six).
            // createFragment builds a new instance for each position instead of reading that list.
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = AllOrderFragment.newInstance(position)
        }
        viewPager.adapter = viewPagerAdapter

        // 使用TabLayoutMediator来同步TabLayout和ViewPager2
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // ViewPager2 clamps the index to the page range, so a type of 9 opens the sixth tab.
        // Because this runs after attach, the tab strip follows the selection.
        viewPager.currentItem = position
    }

}
