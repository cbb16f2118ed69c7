package cd.lezhongsh.yx.ui

import android.os.Looper
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.User
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.tabfive.FiveFragment
import cd.lezhongsh.yx.ui.tabfour.FourFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun signedInUserSwitchesToEachTab() {
        UserCenter.update(Gson().fromJson("""{"userinfo":{"id":1,"token":"t1","nickname":"Ann"}}""", User::class.java))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        val tabs = listOf(OneFragment::class.java, TwoFragment::class.java, ThreeFragment::class.java,
            FourFragment::class.java, FiveFragment::class.java)
        for (i in tabs.indices.reversed()) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(tabs[i]), activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
        // The callers' indexes: 1 categories (home's quick-category strip), 3 sign-in (Mine's sign icon), 0 home.
        for ((index, tab) in listOf(1 to TwoFragment::class.java, 3 to FourFragment::class.java, 0 to OneFragment::class.java)) {
            activity.changeTab(index)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(tab), activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
        controller.destroy() // the tasks tab observes app-wide ad state
    }
}
