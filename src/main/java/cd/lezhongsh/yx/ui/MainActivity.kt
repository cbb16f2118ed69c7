/*
 * Hosts five tabs in a bottom navigation bar built in code, where each menu item's id is its
 * index. Selecting an item shows that tab's fragment, creating it on the first visit under the tag
 * "tab<index>" and hiding the other fragments rather than replacing them, so the others stay
 * added. The companion starts the activity from any context and holds a process-wide counter. The
 * activity also watches the login state and, on a logged-out report with no stored login, opens
 * the login screen and finishes.
 */
package cd.lezhongsh.yx.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Menu
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.tabfive.FiveFragment
import cd.lezhongsh.yx.ui.tabfour.FourFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity() {
    companion object {
        /**
         * Lives in the companion, so it outlives any one activity and starts at 0 in each process.
         */
        private var viewGoodsTask = 0

        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        fun getViewGoodsTask(): Int = viewGoodsTask

        fun setViewGoodsTask(count: Int) {
            viewGoodsTask = count
        }
    }

    private val titles = intArrayOf(R.string.tab_one, R.string.tab_two, R.string.tab_three, R.string.tab_four, R.string.tab_five)
    private val normalIcons = intArrayOf(
        R.mipmap.icon_tab_one_normal, R.mipmap.icon_tab_two_normal, R.mipmap.icon_tab_three_normal,
        R.mipmap.icon_tab_four_normal, R.mipmap.icon_tab_five_normal
    )
    private val selectedIcons = intArrayOf(
        R.mipmap.icon_tab_one_selected, R.mipmap.icon_tab_two_selected, R.mipmap.icon_tab_three_selected,
        R.mipmap.icon_tab_four_selected, R.mipmap.icon_tab_five_selected
    )
    private lateinit var bottomNavView: BottomNavigationView
    private var current = -1

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        bottomNavView = findViewById(R.id.bottom_nav_view)
        // A null tint list lets the two-state icons keep their own colours.
        bottomNavView.itemIconTintList = null
        for (i in titles.indices) {
            // The item id and order both equal the index, which showTab and changeTab use directly
            // as the tab number and the tag suffix.
            bottomNavView.menu.add(Menu.NONE, i, i, titles[i]).icon = StateListDrawable().apply {
                // The checked state goes first because a StateListDrawable uses the first matching
                // entry, and the empty state set matches any state.
                addState(intArrayOf(android.R.attr.state_checked), getDrawable(selectedIcons[i]))
                addState(intArrayOf(), getDrawable(normalIcons[i]))
            }
        }
        bottomNavView.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        // Selecting item 0 fires the listener, so tab 0 is created during initView; current
        // starting at -1 keeps showTab from skipping it.
        bottomNavView.selectedItemId = 0
        UserCenter.loginState.observe(this) {
            // Acts only when the LiveData reports false and UserCenter also reports no login.
            if (!it && !UserCenter.isLogin()) {
                LoginRegisterActivity.login(this, true)
                finish()
            }
        }
    }

    fun changeTab(index: Int) {
        bottomNavView.selectedItemId = index
    }

    private fun showTab(index: Int) {
        if (index == current) return
        current = index
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        for (i in titles.indices) {
            // Only tabs already visited have a fragment to hide.
            if (i != index) fm.findFragmentByTag("tab$i")?.let { tx.hide(it) }
        }
        val fragment = fm.findFragmentByTag("tab$index")
        if (fragment == null) {
            tx.add(R.id.fl_container, createFragment(index), "tab$index")
        } else {
            tx.show(fragment)
        }
        // A synchronous commit lets findFragmentByTag see the new fragment on the next switch, and
        // allowing state loss lets it run after onSaveInstanceState.
        tx.commitNowAllowingStateLoss()
        // Show and hide do not move a fragment's lifecycle, so a re-shown fragment that is already
        // resumed gets onResume called directly.
        if (fragment != null && fragment.isResumed) fragment.onResume()
    }

    /**
     * Any index other than 0 to 3 gets the fifth tab's fragment.
     */
    private fun createFragment(index: Int): BaseFragment = when (index) {
        0 -> OneFragment.newInstance()
        1 -> TwoFragment.newInstance()
        2 -> ThreeFragment()
        3 -> FourFragment()
        else -> FiveFragment.newInstance()
    }
}
