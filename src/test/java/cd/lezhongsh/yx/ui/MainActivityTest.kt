/*
 * Robolectric tests of the main screen's bottom navigation and of the splash ad SDK's callback
 * order. The first test selects every bottom tab and then calls changeTab with the indexes other
 * screens pass, each time requiring exactly one visible fragment of the expected class. The second
 * loads splash ads into a bare activity and records each listener callback as a string, so the
 * exact sequence and the number of calls can be compared.
 */
package cd.lezhongsh.yx.ui

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.tabfive.FiveFragment
import cd.lezhongsh.yx.ui.tabfour.FourFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lzy.client.adg.LzAdSdk
import com.lzy.client.adg.LzSplashAdListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun signedInUserSwitchesToEachTab() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        val tabs = listOf(OneFragment::class.java, TwoFragment::class.java, ThreeFragment::class.java,
            FourFragment::class.java, FiveFragment::class.java)
        // Walks from the last tab back to the first, so every tab, home included, is selected
        // after another one.
        for (i in tabs.indices.reversed()) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            // Fragment transactions run on the main looper, so it is drained before checking.
            shadowOf(Looper.getMainLooper()).idle()
            // Comparing the whole list means exactly one fragment may be visible; other tabs'
            // fragments may stay in the manager only if hidden.
            assertEquals(listOf(tabs[i]), activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
        // The callers' indexes: 1 categories (home's quick-category strip), 3 sign-in (Mine's sign icon), 0 home.
        for ((index, tab) in listOf(1 to TwoFragment::class.java, 3 to FourFragment::class.java, 0 to OneFragment::class.java)) {
            // changeTab takes the same menu index as getItem above: 1 gives TwoFragment, 3
            // FourFragment, 0 OneFragment.
            activity.changeTab(index)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(tab), activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
    }

    @Test
    fun splashAdLoadsOnceAndAFailedLoadIsReportedOnce() {
        // A plain Activity is enough: the SDK needs only an activity and a container view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val events = mutableListOf<String>()
        val listener = object : LzSplashAdListener {
            override fun onAdLoad(adId: String?) { events.add("load") }
            override fun onAdShow(adId: String?) { events.add("show") }
            // No click is simulated, so this callback records nothing.
            override fun onAdClick(adId: String?) {}
            override fun onAdDismiss(adId: String?) { events.add("dismiss") }
            override fun onError(adId: String?, code: Int, message: String?) { events.add("error $message") }
        }
        LzAdSdk.getInstance().loadSplashAd(activity, "splash", container, 3000, listener)
        // Advances the looper clock by four seconds so that delayed SDK callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // An exact list: one load, one show and one dismiss, with no error and no repeats.
        assertEquals(listOf("load", "show", "dismiss"), events)
        // A unit with no ad to serve: its failure comes once, with no timeout after it.
        events.clear()
        LzAdSdk.getInstance().loadSplashAd(activity, "no-fill", container, 3000, listener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // A single entry: the same listener gets the no-fill error and nothing after it.
        assertEquals(listOf("error no fill"), events)
    }
}
