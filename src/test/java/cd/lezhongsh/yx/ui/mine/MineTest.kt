/*
 * Covers the Mine tab itself: the account header and its refresh on resume, copying the id, and
 * where each entry and function-grid cell leads. It then checks the community screens of the grid
 * for a member placed inside a small referral tree. A destination is verified either by the
 * fragment class that a DecorateActivity intent carries, read through Intent.screen, or by the
 * class and extras of the activity that was started. Backend rows are changed before a screen is
 * resumed or opened, so whatever the screen shows must have come back from the server.
 */
package cd.lezhongsh.yx.ui.mine

import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import backend.obj
import backend.set
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.MainActivity
import cd.lezhongsh.yx.ui.shopping.MyOrderActivity
import cd.lezhongsh.yx.ui.tabfive.*
import cd.lezhongsh.yx.ui.tabfour.FourFragment
import cd.lezhongsh.yx.ui.tabfour.GameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {

    @Test
    fun mineTabShowsTheAccountAndOpensWhatEachEntryNames() {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.changeTab(4)
        // The balance loads on its own, so the test waits for it before reading the other header
        // fields.
        assertTrue("daily-reward balance: total[1]", idleUntil { main.text(R.id.tv_integral_balance) == "30.0" })
        assertEquals(listOf("乐众", "1", "1000.00"), listOf(main.text(R.id.tv_name), main.text(R.id.tv_id), main.text(R.id.tv_money)))
        // Refreshed on every return.
        member(1).obj("userinfo").set("money", 888.5f).set("nickname", "新昵称")
        // Pausing and resuming the same activity must reload the header with the changed money and
        // nickname.
        controller.pause().resume()
        assertTrue(idleUntil { main.text(R.id.tv_money) == "888.50" && main.text(R.id.tv_name) == "新昵称" })

        // Tapping the id row copies the id; the toast and the clipboard must both carry 1.
        expectToast("复制成功:1") { main.tap(R.id.ll_id) }
        assertEquals("1", (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        // Grid cells 0 to 7 in order. Each tap must start a DecorateActivity that shows the listed
        // fragment.
        val functions = listOf(AllDataFragment::class.java, MerchantGuideFragment::class.java, CollectGoodsFragment::class.java,
            CollectStoreFragment::class.java, MyShareFragment::class.java, NetAllRankingFragment::class.java,
            GameFragment::class.java, ReferrersFragment::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.rv_function)
        functions.forEachIndexed { i, screen ->
            grid.tapRow(i)
            assertEquals(screen, shadowOf(main).nextStartedActivity.screen())
        }
        main.tap(R.id.ll_cash)
        assertEquals(CashFragment::class.java, shadowOf(main).nextStartedActivity.screen())

        main.tap(R.id.tv_all_order)
        val orders = main.findViewById<RecyclerView>(R.id.rv_shopping)
        // The all-orders link and the five order rows each start MyOrderActivity, with jump_type
        // running from 0 for the link through 5 for row 4.
        val tabs = listOf(shadowOf(main).nextStartedActivity) + (0..4).map { orders.tapRow(it); shadowOf(main).nextStartedActivity }
        assertEquals(listOf(MyOrderActivity::class.java.name), tabs.map { it.component!!.className }.distinct())
        assertEquals((0..5).toList(), tabs.map { it.getIntExtra("jump_type", -1) })

        main.tap(R.id.iv_sign)
        idle()
        // The sign icon starts no activity; it switches MainActivity to the tab whose only visible
        // fragment is FourFragment.
        assertEquals(listOf(FourFragment::class.java), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
    }

    /** The community screens of the function grid, for member 2 (referred by 1, referrer of 3 and 4). */
    @Test
    fun functionGridScreensShowTheirData() {
        // Tree: 1 referred 2, 2 referred 3 and 4, and 3 referred 5. The test signs in as 2.
        member(1).set("qq_no", "10001").set("weixin_no", "lezhong_wx")
        addMember(2, "13800000002", 1, "二号", mmoney = 5f, auth = 1)
        addMember(3, "13800000003", 2, "三号", mmoney = 2f, auth = 1)
        addMember(4, "13800000004", 2, "四号")
        addMember(5, "13800000005", 3, "五号")
        signIn("13800000002")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.changeTab(4)
        idle()
        val grid = main.findViewById<RecyclerView>(R.id.rv_function)
        fun open(position: Int) = grid.tapRow(position).let { follow(main) }

        val all = open(0)
        // The assert message carries the current count, the screen class and the last toast, for
        // diagnosis.
        assertTrue(all.text(R.id.tv_count) + all.javaClass + toast(), idleUntil { all.text(R.id.tv_count) == "5.0" })
        assertEquals("%.2f".format(1000f), all.text(R.id.tv_money))

        val share = open(4)
        val shareList = share.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { shareList.adapter!!.itemCount == 2 })
        // Member 2's direct referrals are 3 and 4, in that order. 3 is active and verified and has
        // one referral (5); 4 has none of these.
        assertEquals(listOf("13800000003", "13800000004"), shareList.rowTexts(R.id.tv_name))
        assertEquals(listOf("活跃", "不活跃"), shareList.rowTexts(R.id.tv_activity_state))
        assertEquals(listOf("已实名", "未实名"), shareList.rowTexts(R.id.tv_auth))
        assertEquals(listOf("1", "0"), shareList.rowTexts(R.id.tv_friends_count))

        val ranking = open(5)
        val rows = ranking.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { rows.adapter!!.itemCount == 3 })
        assertEquals(listOf("乐众", "二号", "三号"), rows.rowTexts(R.id.tv_name))
        // The counts equal each member's whole downline: 1 has 2, 3, 4 and 5, which is 4; 2 has 3,
        // 4 and 5, which is 3; 3 has only 5, which is 1.
        assertEquals(listOf("4人", "3人", "1人"), rows.rowTexts(R.id.tv_counts))

        val referrer = open(7)
        // Cell 7 shows member 2's referrer, 1, with the qq_no and weixin_no set at the start.
        assertTrue(idleUntil { referrer.text(R.id.tv_name) == "乐众" })
        assertEquals(listOf("10001", "lezhong_wx"), listOf(referrer.text(R.id.tv_qq), referrer.text(R.id.tv_wechat)))
    }
}
