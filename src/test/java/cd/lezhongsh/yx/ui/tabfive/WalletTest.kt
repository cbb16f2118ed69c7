package cd.lezhongsh.yx.ui.tabfive

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.change
import backend.obj
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.mine.addMember
import cd.lezhongsh.yx.ui.mine.follow
import cd.lezhongsh.yx.ui.mine.member
import cd.lezhongsh.yx.ui.mine.mineTab
import cd.lezhongsh.yx.ui.mine.rowTexts
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The screen a DecorateActivity shows. */
inline fun <reified T : Fragment> Activity.screen(): T = (this as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<T>().first()

/** Shows page [i] of the pager in [root] and returns that page's fragment. */
fun AppTest.pageOf(host: Fragment, i: Int): Fragment {
    host.requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem = i
    idleUntil { host.childFragmentManager.findFragmentByTag("f$i")?.view != null }
    return host.childFragmentManager.findFragmentByTag("f$i")!!.also { idle() }
}

/** Scrolls the list of [page] to its end until no page is added, and returns the texts of [id] in its rows. */
fun AppTest.allRows(page: Fragment, id: Int = R.id.tv_detail): List<String> {
    val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
    var count = -1
    while (count != list.adapter!!.itemCount) {
        count = list.adapter!!.itemCount
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 800)
        list.scrollToPosition(count - 1)
        list.layout(0, 0, 1080, 800)
        idleUntil(3) { list.adapter!!.itemCount != count }
    }
    return list.rowTexts(id)
}

@RunWith(RobolectricTestRunner::class)
class WalletTest : AppTest() {

    @Test
    fun walletPagesShowActivityValuesAndEachLogToItsEnd() {
        signIn()
        val me = member(1)
        addMember(2, "13800000002", 1, "甲", mmoney = 30f)
        addMember(3, "13800000003", 2, "乙", mmoney = 20f)
        addMember(4, "13800000004", 1, "丙", mmoney = 5f)
        (1..23).forEach { backend.change(me, "score", it.toFloat(), "贡献$it") }
        backend.change(me, "consume_money", -50f, "订单抵扣")
        backend.change(me, "locallife_money", 12.5f, "门店营收")
        backend.change(member(2), "score", 9f, "别人的贡献")
        member(2).obj("userinfo").addProperty("consume_money", 40f)
        val main = mineTab()
        main.tap(R.id.ll_integral)
        val wallet = follow(main).screen<WalletFragment>()

        val activities = pageOf(wallet, 0).requireView()
        assertTrue(idleUntil { activities.findViewById<android.widget.TextView>(R.id.tv_num3).text.toString() == "50.00" })
        assertEquals("5.00", activities.findViewById<android.widget.TextView>(R.id.tv_num2).text.toString())

        val scores = pageOf(wallet, 1)
        assertEquals((23 downTo 1).map { "贡献$it" }, allRows(scores))
        assertEquals("+23.00", scores.requireView().findViewById<RecyclerView>(R.id.recycler_view).rowTexts(R.id.tv_check_day).first())
        assertEquals("40.0", scores.requireView().findViewById<RecyclerView>(R.id.recycler_view).rowTexts(R.id.tv_num3).single())
        assertEquals(listOf("-50.00"), allRows(pageOf(wallet, 2), R.id.tv_check_day))
        assertEquals(listOf("+ 12.5"), allRows(pageOf(wallet, 3), R.id.tv_check_day))
    }
}
