/*
 * Tests the wallet, points, daily-reward balance, cash, exchange-centre and invite screens reached
 * from the Mine tab, using money and log rows written through backend.change. The file's top-level
 * helpers support these tests: later lets time pass on both the wall clock and the main looper,
 * screen finds the fragment a DecorateActivity hosts, pageOf selects a ViewPager2 page and returns
 * its fragment, and allRows scrolls a paged list until it stops growing and then collects one text
 * per row. Entries for other members are written alongside member 1's, so every list check also
 * proves that only the signed-in member's entries are shown.
 */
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
import cd.lezhongsh.yx.ui.mine.expectToast
import cd.lezhongsh.yx.ui.mine.tapText
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lets [ms] pass (a tapped view ignores a second tap within 600 ms of it), then does [action]. */
fun AppTest.later(ms: Long = 700, action: () -> Unit = {}) {
    // A real sleep lets the wall-clock tap guard expire.
    Thread.sleep(ms)
    // The main looper's clock is then advanced by the same amount, so main-thread work posted with
    // a delay in that span runs.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
    action()
}

/** The screen a DecorateActivity shows. */
inline fun <reified T : Fragment> Activity.screen(): T = (this as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<T>().first()

/** Shows page [i] of the pager in [root] and returns that page's fragment. */
fun AppTest.pageOf(host: Fragment, i: Int): Fragment {
    // Selecting the item makes the pager create that page.
    host.requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem = i
    // FragmentStateAdapter tags each page "f" plus its item id, which by default is the position,
    // so page 2 is found as f2; the wait ends once its view exists.
    idleUntil { host.childFragmentManager.findFragmentByTag("f$i")?.view != null }
    return host.childFragmentManager.findFragmentByTag("f$i")!!.also { idle() }
}

/** Scrolls the list of [page] to its end until no page is added, and returns the texts of [id] in its rows. */
fun AppTest.allRows(page: Fragment, id: Int = R.id.tv_detail): List<String> {
    val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    // Waits for the first page of rows before scrolling.
    idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
    // -1 never equals an item count, so the loop runs at least once.
    var count = -1
    while (count != list.adapter!!.itemCount) {
        count = list.adapter!!.itemCount
        // A fixed 800-pixel height lays out only part of the list, so scrolling to the last row is
        // what can trigger loading of the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 800)
        list.scrollToPosition(count - 1)
        // Lays out again after the scroll, so the rows near the end are bound.
        list.layout(0, 0, 1080, 800)
        // Gives the next page until the limit to arrive; if the count stays the same, the loop
        // ends.
        idleUntil(3) { list.adapter!!.itemCount != count }
    }
    // rowTexts lays the list out at up to 20000 pixels, so every loaded row gets a view holder.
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
        // These entries belong to member 2 and must not appear in member 1's lists.
        backend.change(member(2), "score", 9f, "别人的贡献")
        member(2).obj("userinfo").addProperty("consume_money", 40f)
        val main = mineTab()
        main.tap(R.id.ll_integral)
        val wallet = follow(main).screen<WalletFragment>()

        val activities = pageOf(wallet, 0).requireView()
        assertTrue(idleUntil { activities.findViewById<android.widget.TextView>(R.id.tv_num3).text.toString() == "50.00" })
        assertEquals("5.00", activities.findViewById<android.widget.TextView>(R.id.tv_num2).text.toString())

        val scores = pageOf(wallet, 1)
        // All 23 rows after paging, newest first.
        assertEquals((23 downTo 1).map { "贡献$it" }, allRows(scores))
        assertEquals("+23.00", scores.requireView().findViewById<RecyclerView>(R.id.recycler_view).rowTexts(R.id.tv_check_day).first())
        assertEquals("40.0", scores.requireView().findViewById<RecyclerView>(R.id.recycler_view).rowTexts(R.id.tv_num3).single())
        // Each later page lists only its own kind of log: consume money shows -50.00, and
        // local-life money shows + 12.5, with a space and no fixed decimals.
        assertEquals(listOf("-50.00"), allRows(pageOf(wallet, 2), R.id.tv_check_day))
        assertEquals(listOf("+ 12.5"), allRows(pageOf(wallet, 3), R.id.tv_check_day))
    }

    /** Opens My points from the wallet, as a person does from the Mine tab. */
    private fun myPoints(): Pair<Activity, MyIntegralFragment> {
        val main = mineTab()
        main.tap(R.id.ll_integral)
        val wallet = follow(main)
        // The wallet's btn_sign leads to My points.
        wallet.tap(R.id.btn_sign)
        val points = follow(wallet)
        return points to points.screen()
    }

    @Test
    fun myPointsListsAllIncomeAndSpend() {
        signIn()
        backend.change(member(1), "money", 5f, "签到奖励")
        backend.change(member(1), "money", -20f, "兑换任务")
        backend.change(member(1), "score", 3f, "贡献")
        val (activity, points) = myPoints()
        // 1000 + 5 - 20 = 985.0.
        assertEquals("985.0", activity.text(R.id.tv_integral))
        // Page 0 lists both money changes newest first, page 1 only the income and page 2 only the
        // spend; the score change appears on none of them.
        assertEquals(listOf("兑换任务", "签到奖励"), allRows(pageOf(points, 0)))
        assertEquals(listOf("+5.00"), allRows(pageOf(points, 1), R.id.tv_check_day))
        assertEquals(listOf("兑换任务"), allRows(pageOf(points, 2)))
    }

    @Test
    fun exchangeProofBindsAnAddressAndBuysWithThePayPassword() {
        signIn()
        val (activity, _) = myPoints()
        activity.tap(R.id.btn_exchange)
        val popup = dialog()!!
        fun text(id: Int) = popup.findViewById<android.widget.TextView>(id).text.toString()
        // Waits for the rate to load before reading the popup's other fields.
        assertTrue(idleUntil { text(R.id.tv_rate) == "1积分=1通证" })
        assertEquals(listOf("10%", "可用积分：1000.0"), listOf(text(R.id.tv_premium), text(R.id.available_integral)))
        assertTrue(text(R.id.tv8).startsWith("1积分可兑换1枚凭证"))
        // No address is set yet, so tapping the field opens an input dialog.
        assertEquals("还未设置地址，点击去绑定", text(R.id.et_address))
        popup.tap(R.id.et_address)
        val input = dialog()!!
        fun edit(v: View): android.widget.EditText? = v as? android.widget.EditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        // The input dialog's EditText is found by walking its decor view tree for the first
        // EditText.
        edit(input.window!!.decorView)!!.setText("0x1111222233334444555566667777888899990000")
        expectToast("绑定成功") { input.tapText("确定") }
        assertEquals("0x1111222233334444555566667777888899990000", member(1).obj("userinfo").get("address").asString)

        popup.findViewById<android.widget.EditText>(R.id.et_integral).setText("100")
        // 100 points give 100.0 proof, and after the 10% premium 90.00 arrives.
        assertEquals(listOf("100.0", "90.00"), listOf(text(R.id.et_proof), text(R.id.tv_proof)))
        expectToast("请输入交易密码") { popup.tap(R.id.btn_submit) }
        popup.findViewById<android.widget.EditText>(R.id.et_pwd).setText("654321")
        // 654321 is refused, while 123456 is accepted below.
        expectToast("交易密码错误") { later(); popup.tap(R.id.btn_submit) }
        popup.findViewById<android.widget.EditText>(R.id.et_pwd).setText("123456")
        popup.findViewById<android.widget.EditText>(R.id.et_integral).setText("1001")
        // 1001 is more than the 1000 available.
        expectToast("积分不足") { later(); popup.tap(R.id.btn_submit) }
        popup.findViewById<android.widget.EditText>(R.id.et_integral).setText("100")
        expectToast("购买成功") { later(); popup.tap(R.id.btn_submit) }
        assertTrue(!popup.isShowing)
        val me = member(1)
        // money drops from 1000 to 900, dhwallet_num gets the 90 after the premium, and dhmoney
        // records the 100 spent.
        assertEquals(listOf(900f, "90.00", "100.00"), listOf(me.obj("userinfo").get("money").asFloat, me.get("dhwallet_num").asString, me.get("dhmoney").asString))
        val logs = backend.table("money_logs").map { it.asJsonObject }
        // Exactly two logs, in this order: the points spent, then the proof received.
        assertEquals(listOf("money" to -100f, "dhwallet_num" to 90f), logs.map { it.get("type").asString to it.get("change").asFloat })
    }

    @Test
    fun dailyRewardBalanceSumsTheUsersItems() {
        signIn()
        // A reward item of member 2; none of member 1's sums or rows may include it.
        backend.table("daily_rewards").add(com.google.gson.JsonParser.parseString("""{"id": 3, "user_id": 2, "item_type": 1,
            "reward_money": "70.00", "send_reward_money": "7.00", "send_times": 10, "send_progress": 1, "state": 2, "summary": "别人的", "createtime": 1700000000}""").asJsonObject)
        val main = mineTab()
        main.tap(R.id.ll_integral_balance)
        val balance = follow(main)
        assertTrue(idleUntil { balance.text(R.id.tv_num1) == "50.0" })
        assertEquals(listOf("30.0", "100.0", "30.0"), listOf(balance.text(R.id.tv_integral), balance.text(R.id.tv_num2), balance.text(R.id.tv_num3)))
        val list = pageOf(balance.screen<BalanceFragment>(), 0)
        // Member 1's items: one pending at 0.00 of 50.00 and one active at 30.00 of 100.00.
        assertEquals(listOf("0.00/50.00", "30.00/100.00"), allRows(list, R.id.tv_check_day))
        // The send counts of those two items: 0 of 10 times and 3 of 10.
        assertEquals(listOf("待激活 0/10", "已激活 3/10"), allRows(list, R.id.tv_more))
    }

    @Test
    fun cashListsTheRevenueLog() {
        signIn()
        (1..12).forEach { backend.change(member(1), "locallife_money", it.toFloat(), "营收$it") }
        backend.change(member(1), "locallife_money", -3f, "提现")
        backend.change(addMember(2, "13800000002", 1, "甲"), "locallife_money", 8f, "别人的营收")
        val main = mineTab()
        main.tap(R.id.ll_cash)
        val cash = follow(main)
        assertEquals("1000.0", cash.text(R.id.tv_integral))
        // The second page fails while the server is away: the footer says so, and a tap on it loads that page.
        val list = cash.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        assertTrue(idleUntil { adapter.data.size == 10 })
        // While the server is away, loading page 2 must end in LoadMoreStatus.Fail.
        whileServerAway {
            adapter.loadMoreModule.loadMoreToLoading()
            assertTrue(idleUntil { adapter.loadMoreModule.loadMoreStatus == com.chad.library.adapter.base.loadmore.LoadMoreStatus.Fail })
        }
        // Back online, the same load succeeds, and allRows then pages to the end.
        adapter.loadMoreModule.loadMoreToLoading()
        // Newest first: -3.0, then + 12.0 down to + 1.0.
        assertEquals(listOf("-3.0") + (12 downTo 1).map { "+ $it.0" }, allRows(cash.screen<CashFragment>(), R.id.tv_check_day))
    }

    @Test
    fun exchangeCentreTransfersInAndListsTheOrdersByState() {
        signIn()
        val (points, _) = myPoints()
        points.tap(R.id.btn_exchange_integral)
        val centre = follow(points)
        // Waits for the centre's data to load; the address is the one the backend serves.
        assertTrue(idleUntil { centre.text(R.id.tv_address) == "0x7d1c0a6e4b3f2a9c8e5d6b4a3f2e1d0c9b8a7f60" })
        assertEquals(listOf("0", "0.00"), listOf(centre.text(R.id.tv_integral), centre.text(R.id.tv_total)))
        assertTrue(centre.text(R.id.tv_role).startsWith("1积分可兑换1枚凭证"))
        assertTrue("QR image", idleUntil { centre.findViewById<android.widget.ImageView>(R.id.iv_qr).drawable != null })
        val orders = backend.table("flash_orders")
        // Each transfer-in waits past the tap guard, opens a new order screen and waits for its
        // countdown tip.
        fun transferIn(): Activity { later { centre.tap(R.id.btn_submit) }; return follow(centre).also { idleUntil { it.text(R.id.tv_tip).isNotEmpty() } } }

        val a = transferIn()
        // The tip's seconds are 1700 to 1800, which leaves room for the time that passed since the
        // order was made.
        assertTrue(Regex("请在(17\\d\\d|1800)秒内完成操作").matches(a.text(R.id.tv_tip)))
        expectToast("请输入交易哈希") { a.tap(R.id.btn_submit) }
        a.type(R.id.et_address, "0xabc"); a.type(R.id.et_count, "50"); a.type(R.id.et_height, "123"); a.type(R.id.et_hash, "0x" + "ab".repeat(32))
        expectToast("提交成功，等待审核") { later(); a.tap(R.id.btn_submit) }
        assertTrue(a.isFinishing)
        // A second order is left unsubmitted; then a third is made, which will time out.
        transferIn()
        val c = transferIn()
        // orders[2] is the third order, and an end_time in the past makes its submit refused as
        // timed out.
        orders[2].asJsonObject.addProperty("end_time", "2020-01-01 00:00:00")
        c.type(R.id.et_height, "1"); c.type(R.id.et_hash, "0x1")
        expectToast("订单已超时，请重新发起") { c.tap(R.id.btn_submit) }

        fun records() = later { centre.tap(R.id.tv_menu) }.let { follow(centre).screen<cd.lezhongsh.yx.ui.tabfour.TransferInRecordsFragment>() }
        val all = pageOf(records(), 0)
        // Newest first: the expired third order, the unsubmitted second and the first, which is
        // being processed.
        assertEquals(listOf("已超时", "去提交", "处理中"), allRows(all, R.id.tv_state))
        val list = all.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping row 1's state reopens the unsubmitted order; on reopening, the entry fields
        // (ll_enter) stay hidden.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_state).performClick()
        val b = follow(all.requireActivity())
        assertTrue(idleUntil { b.text(R.id.tv_tip).startsWith("请在") } && b.findViewById<View>(R.id.ll_enter).visibility == View.GONE)
        b.type(R.id.et_height, "456"); b.type(R.id.et_hash, "not-a-hash")
        expectToast("提交成功，等待审核") { b.tap(R.id.btn_submit) }
        // Statuses in the order the orders were created: 1, 1 and 4.
        assertEquals(listOf(1, 1, 4), orders.map { it.asJsonObject.get("status").asInt })

        // The review (the chain check's stand-in) is due: a well-formed hash with an amount passes, the other is rejected.
        orders.forEach { it.asJsonObject.addProperty("updatetime", 0) }
        // Records are opened again so that the lists reload after the review.
        val done = records()
        assertEquals(listOf("交易成功"), allRows(pageOf(done, 2), R.id.tv_handle))
        assertEquals(listOf("50.00"), allRows(pageOf(done, 2), R.id.tv_integral))
        assertEquals(listOf("已超时", "被驳回"), allRows(pageOf(done, 3), R.id.tv_state))
        // 1000 plus the 50 from the order that passed gives 1050.
        assertEquals(1050f, member(1).obj("userinfo").get("money").asFloat)
    }

    @Test
    fun inviteShowsLinkCodeAndTeamAndSavesThePoster() {
        signIn()
        // Waits for the invite code before any of the screen is read.
        fun invite() = mineTab().let { it.tap(R.id.iv_invite); follow(it) }.also { a -> idleUntil { a.text(R.id.tv_invite_code).isNotEmpty() } }
        val a = invite()
        assertEquals(listOf("http://h5.example/register.html?mid=RPNHCF", "RPNHCF", "0.0"),
            listOf(a.text(R.id.tv_invite_link), a.text(R.id.tv_invite_code), a.text(R.id.tv_peoples)))
        val clipboard = a.getSystemService(android.content.ClipboardManager::class.java)
        expectToast("复制成功:RPNHCF") { a.tap(R.id.tv_copy) }
        expectToast("复制成功:http://h5.example/register.html?mid=RPNHCF") { later(); a.tap(R.id.tv_invite_link) }
        // The clipboard keeps the last copy, the link.
        assertEquals("http://h5.example/register.html?mid=RPNHCF", clipboard.primaryClip!!.getItemAt(0).text)

        a.tap(R.id.btn_posters)
        assertTrue(idleUntil { dialog()?.findViewById<View>(R.id.iv_poster) != null })
        // The image permission is granted before the poster is saved.
        org.robolectric.Shadows.shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        expectToast("图片保存成功") { dialog()!!.tap(R.id.btn_submit) }
        // Saving inserts a single MediaStore row, under the Pictures relative path.
        val saved = org.robolectric.Shadows.shadowOf(a.contentResolver).insertStatements.single()
        assertEquals(android.os.Environment.DIRECTORY_PICTURES, saved.contentValues.getAsString(android.provider.MediaStore.Images.Media.RELATIVE_PATH))

        // A friend registers with the code on the register screen, and shows in the team.
        val register = org.robolectric.Robolectric.buildActivity(cd.lezhongsh.yx.ui.LoginRegisterActivity::class.java,
            android.content.Intent().putExtra("start_type", 2)).setup().get()
        // Waits for the register screen's captcha; its answer is typed together with the invite
        // code RPNHCF.
        idleUntil { backend.lastCaptcha.isNotEmpty() }
        register.type(R.id.edit_phone_num, "13900000009")
        register.tap(R.id.tv_get_captcha)
        idleUntil { backend.outbox.any { it.mobile == "13900000009" } }
        register.type(R.id.et_code, "pass1234"); register.type(R.id.et_repwd, "pass1234"); register.type(R.id.et_pay_pwd, "654321")
        register.type(R.id.et_captcha, backend.lastCaptcha); register.type(R.id.et_invite_code, "RPNHCF")
        register.type(R.id.et_sms, backend.outbox.last { it.mobile == "13900000009" }.code)
        register.tap(R.id.cb_read)
        register.tap(R.id.btn_submit)
        // Two users now exist: the seed and the friend.
        assertTrue(idleUntil { backend.table("users").size() == 2 })
        // Registering signed the friend in, as in the register test, so member 1 signs in again.
        signIn()
        val b = invite()
        // One team member, who is also counted as today's share.
        assertEquals(listOf("1.0", "1.0"), listOf(b.text(R.id.tv_peoples), b.text(R.id.tv_today_share)))
    }
}
