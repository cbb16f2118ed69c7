/*
 * Robolectric tests for the tasks tab and its related screens, run against the in-process
 * `backend` whose tables and routes the tests seed and then read back. Each screen is opened
 * through `open`, which records its controller so `closeScreens` can tear it down after the test.
 * Most tests first call `signIn` so that later requests carry a token. From there a test either
 * drives views through `tasksTab`, `page`, `row` and `confirm`, or calls `ApiService` directly
 * through `api`. Results are checked both on screen and in backend state such as the user's money
 * and score. `later` resets the app's toast throttle before each expected toast so that `shown`
 * can see it.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.int
import backend.obj
import backend.objects
import backend.set
import backend.userByMobile
import backend.Fail
import cd.lezhongsh.yx.ui.tabfive.allRows
import cd.lezhongsh.yx.ui.tabfive.pageOf
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.ApiService
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.LoginRegisterActivity
import cd.lezhongsh.yx.ui.MainActivity
import cd.lezhongsh.yx.ui.shopping.GoodDetailActivity
import cd.lezhongsh.yx.ui.base.DecorateActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import cd.lezhongsh.yx.ext.lastToastTime
import cd.lezhongsh.yx.App
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TasksTest : AppTest() {

    /**
     * Holds every controller made by `open`, in creation order, so teardown can reach screens that
     * a test opened and never closed.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Lets the app's once-per-6-seconds toast throttle pass, as a person waiting a moment would. */
    private fun later() { lastToastTime = 0 }

    /**
     * Runs after each test and walks the list newest first, so screens opened on top close before
     * the ones beneath them. Each screen moves through pause, stop and destroy in lifecycle order.
     */
    @After
    fun closeScreens() = screens.reversed().forEach { it.pause().stop().destroy() }

    /**
     * `setup()` drives the activity through create, start and resume until it is visible, so the
     * returned instance already has its views inflated.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent).also { screens.add(it) }.setup().get()

    /**
     * Reads the signed-in user's record anew on every access, so checks see the backend's state
     * after each call. The `!!` fails the test if that user is missing.
     */
    private val me: JsonObject get() = backend.userByMobile("13800000000")!!.obj("userinfo")
    /**
     * The tests start this user at 1000, so a 10-point sign-in gives 1010 and a 100-point exchange
     * gives 900.
     */
    private val money get() = me.get("money").asFloat

    /** Logs in on the login screen as a person does, reading the captcha off the backend's picture. */
    private fun signIn() {
        val login = open(LoginRegisterActivity::class.java, Intent().putExtra("start_type", 1))
        // The captcha exists only after the screen has asked the backend for it; typing before
        // that would enter an empty value.
        assertTrue(idleUntil { backend.lastCaptcha.isNotEmpty() })
        login.type(R.id.edit_phone_num, "13800000000")
        login.type(R.id.et_code, "abc12345")
        login.type(R.id.et_captcha, backend.lastCaptcha)
        login.tap(R.id.cb_read)
        login.tap(R.id.btn_submit)
        // Login counts as done once a token is stored, not when the screen changes; later requests
        // through `api` depend on that token.
        assertTrue(idleUntil { UserCenter.getToken().isNotEmpty() })
        // Login shows a toast, so the throttle is reset here; otherwise the test's next expected
        // toast would be suppressed.
        later()
    }

    /**
     * Blocks the test thread on a suspend call to the app's own client, so each request goes
     * through the same setup the app uses, stored token included.
     */
    private fun <T> api(block: suspend ApiService.() -> T): T = runBlocking { HttpClient.api.block() }

    private fun tasksTab(): MainActivity {
        signIn()
        val main = open(MainActivity::class.java)
        // Index 3 is the fourth tab; `idle()` lets its fragment be created before `four` looks it
        // up.
        main.changeTab(3)
        idle()
        return main
    }

    /**
     * `first` throws if `FourFragment` has not been added yet, so call it only after `tasksTab`
     * has idled.
     */
    private fun four(main: MainActivity) = main.supportFragmentManager.fragments.first { it is FourFragment } as FourFragment

    /** The page of the tasks tab at [index], once it shows rows. */
    private fun page(main: MainActivity, index: Int): RecyclerView {
        val four = four(main)
        // Passing false jumps straight to the page without a smooth scroll, so no scroll animation
        // has to finish before polling.
        four.rootView.findViewById<ViewPager2>(R.id.viewpager2).setCurrentItem(index, false)
        // Page index maps to fragment type: 0 is points exchange, 1 is contribution and 2 is
        // amusement. Any other index throws.
        val type = listOf(IntegralFragment::class.java, ContributeFragment::class.java, AmusementFragment::class.java)[index]
        lateinit var list: RecyclerView
        // The list is taken inside the predicate, because the fragment that owns it exists only
        // once the pager has made and resumed that page. The wait ends when the adapter holds at
        // least one row.
        assertTrue(idleUntil { four.childFragmentManager.fragments.any { f -> type.isInstance(f) && f.isResumed &&
            f.view!!.findViewById<RecyclerView>(R.id.recycler_view).also { list = it }.adapter!!.itemCount > 0 } })
        return list
    }

    /** The row of [list] whose task name is [name]. */
    private fun row(list: RecyclerView, name: String): View {
        lateinit var found: View
        // Rows are matched by their visible name text. Task rows use `tv_task_name` and game rows
        // use `tv_game_name`.
        assertTrue(idleUntil {
            // Without a forced layout a RecyclerView has no bound children, so `childCount` would
            // stay 0. The layout is repeated on every poll because rows can arrive later.
            layOut(list)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { (it.findViewById<TextView>(R.id.tv_task_name) ?: it.findViewById(R.id.tv_game_name))?.text == name }?.also { found = it } != null
        })
        return found
    }

    private fun layOut(v: View) {
        // Exact specs of 1080 by 4000 pixels give a tall viewport, so the rows the tests look up
        // are laid out and bound at once.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
    }

    /** The app's toasts carry their text in a custom view. */
    private fun shown(text: String) = idleUntil { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.contains(text) == true }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the dialog button that reads [text]. */
    private fun confirm(text: String = "确定") {
        // Searches the dialog's view tree depth first and returns the first TextView whose text
        // matches exactly, or null if there is none.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The throttle is reset before the click, because the click can raise a toast that the
        // test checks next.
        later()
        // Fails with a null error if no dialog is showing or if none of its views reads `text`.
        find(dialog()!!.window!!.decorView)!!.performClick()
        idle()
    }

    /**
     * Robolectric takes the intent off its queue, so each call returns the next activity started
     * from `from`. It fails if nothing was started.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity!!

    /**
     * A sign-in dated yesterday with streak 2 keeps the run unbroken, so today's sign-in makes it
     * 3. The 10-point score lifts money from 1000 to 1010.
     */
    @Test
    fun videoSignInGrowsTheStreak() {
        backend.table("signins").add(JsonObject().set("user_id", 1).set("date", LocalDate.now().minusDays(1).toString())
            .set("successions", 2).set("score", 10))
        val main = tasksTab()
        assertTrue(idleUntil { main.text(R.id.tv_check_day) == "今天签到可得10.0" })
        main.tap(R.id.btn_sign)
        assertTrue(shown("已连续签到3天"))
        assertEquals("已签到", main.text(R.id.btn_sign))
        assertEquals(1010f, money)
        // The watch-ad card plays the reward ad and is usable again when it closes.
        main.tap(R.id.cl_watch_ad)
        idle()
        // The card is clickable again only after the ad's close callback has fired and `idle()`
        // has run it.
        assertTrue(main.findViewById<View>(R.id.cl_watch_ad).isClickable)
    }

    @Test
    fun aStreakPastAWeekShowsItsDayOnTheWeeksBar() {
        // Yesterday's date keeps the 9-day streak alive, so the bar shows day 9 before today's
        // sign-in.
        backend.table("signins").add(JsonObject().set("user_id", 1).set("date", LocalDate.now().minusDays(1).toString())
            .set("successions", 9).set("score", 10))
        val main = tasksTab()
        assertTrue(idleUntil { main.text(R.id.tv_check_day) == "今天签到可得10.0" })
        val bubbles = main.findViewById<ViewGroup>(R.id.ll_indicator)
        // Day 9 is the second place of days 8-14.
        assertEquals(listOf(1), (0 until bubbles.childCount).filter { bubbles.getChildAt(it).visibility == View.VISIBLE })
        // The seek bar's progress matches the visible bubble's index, which is 1.
        assertEquals(1, main.findViewById<android.widget.SeekBar>(R.id.seekbar).progress)
    }

    /**
     * The last sign-in two days ago breaks the run, so the streak reads 0 before signing and 1
     * after, not 6.
     */
    @Test
    fun signInIsOnceADayAndAGapRestartsTheStreak() {
        backend.table("signins").add(JsonObject().set("user_id", 1).set("date", LocalDate.now().minusDays(2).toString())
            .set("successions", 5).set("score", 10))
        signIn()
        assertEquals(0, api { getSignin() }.data!!.successions)
        assertEquals("已连续签到1天，获得10.0积分", api { doSign() }.data)
        val again = api { doSign() }
        // A repeated sign-in comes back with code 0 and a message and changes nothing: money stays
        // 1010 and one log row exists.
        assertEquals(0, again.code)
        assertEquals("今天已经签到过了", again.msg)
        val sign = api { getSignin() }.data!!
        assertEquals(1, sign.successions)
        assertTrue(sign.signin != null)
        assertEquals(1010f, money)
        // `single()` checks that the refused second sign-in wrote no money log. The row records
        // type, change 10.0 and the balance after it, 1010.0.
        val log = backend.table("money_logs").objects().single()
        assertEquals(listOf("money", "10.0", "1010.0"), listOf(log["type"].asString, log["change"].asString, log["after"].asString))
    }

    /**
     * Exchanging the basic task costs 100 (1000 → 900) and raises its row's `num` to 1. A second,
     * dearer task is then refused with the server's message and money is unchanged.
     */
    @Test
    fun exchangePointsTask() {
        val main = tasksTab()
        val list = page(main, 0)
        row(list, "初级任务").findViewById<View>(R.id.tv_exchange).performClick()
        idle()
        confirm()
        assertTrue(shown("兑换成功"))
        assertEquals(900f, money)
        assertTrue(idleUntil { four(main).rootView.findViewById<TextView>(R.id.tv_integral).text == "900.0" })
        // Reads the adapter's data rather than the view, so this checks that the list was reloaded
        // after the exchange.
        assertEquals(1, (list.adapter as IntegralFragment.TaskAdapter).data.first { it.name == "初级任务" }.num)
        // `getUserTasks(0)` lists running exchanges; only the one just made is present.
        assertEquals("初级任务", api { getUserTasks(0) }.data.list.single().name)
        // Not enough points: the server's message.
        later()
        row(list, "高级任务").findViewById<View>(R.id.tv_exchange).performClick()
        idle()
        confirm()
        assertTrue(shown("积分不足，需要2000.0积分"))
        assertEquals(900f, money)
    }

    @Test
    fun exchangeRulesAndReleaseOverDays() {
        signIn()
        // Two exchanges of task 2 use up all 1000 points and the third hits the limit. So each
        // costs 500 and the cap is two.
        repeat(2) { api { exchange(2) } }
        assertEquals("已达兑换上限", api { exchange(2) }.msg)
        assertEquals(0f, money)
        assertEquals("任务不存在", api { exchange(99) }.msg)
        // An exchange made 10 days ago has released 10 of its 30 days' points (620) and activity (16).
        backend.table("user_tasks").objects().first().set("createtime", System.currentTimeMillis() / 1000 - 10 * 86400)
        val running = api { getUserTasks(0) }.data.list
        // Sorting then reversing makes the check independent of the order the list comes back in.
        assertEquals(listOf(10, 0), running.map { it.sendday }.sorted().reversed())
        // 620 × 10 / 30 ≈ 206.67 points released; the tolerance absorbs float rounding.
        assertEquals(206.67f, money, 0.05f)
        // 16 × 10 / 30 ≈ 5.33.
        assertEquals(5.33f, me.get("mmoney").asFloat, 0.05f)
    }

    @Test
    fun inviteExtTaskIsTakenOnce() {
        // The invite answer comes after the list is built (500 ms after the task list): its row is added then.
        val path = "api/haofashop/userinvitetask/get_invite_exttask"
        // The first fetch fails on purpose, so the list is built without the invite row.
        backend.route(path) { throw Fail("网络繁忙") }
        val main = tasksTab()
        val list = page(main, 0)
        // Only now does the route answer with the stored task, and the fetch below is repeated by
        // hand to add the row late.
        backend.route(path) { backend.db.obj("invite_exttask") }
        four(main).mViewModel.getInviteTask()
        val invite = row(list, "邀请有礼")
        assertEquals("进度0/5", invite.text(R.id.tv_task_count))
        assertEquals("去完成", invite.text(R.id.tv_exchange))
        invite.findViewById<View>(R.id.tv_exchange).performClick()
        idle()
        confirm() // the task's content
        confirm() // "仅可用领取1次"
        // Re-finds the row on each poll, since the list can rebind it with a different view.
        assertTrue(idleUntil { row(list, "邀请有礼").text(R.id.tv_exchange) == "已领取" })
        later()
        row(list, "邀请有礼").findViewById<View>(R.id.tv_exchange).performClick()
        assertTrue(shown("你已经领取过了"))
        assertEquals("你已经领取过了", api { takeExtTask() }.msg)
        // The second take through the screen and the one through the API are both refused, leaving
        // a single record.
        assertEquals(1, backend.table("user_exttasks").size())
        // Referrals registered after taking count as progress.
        backend.table("users").add(JsonObject().set("parent_id", 1).set("userinfo", JsonObject().set("id", 9)
            .set("createtime", System.currentTimeMillis() / 1000 + 1)))
        // `createtime` one second in the future places the referral after the take time, so it
        // counts as progress 1.
        assertEquals(1, api { userExtTask() }.data!!.progress)
    }

    @Test
    fun contributionTasks() {
        val main = tasksTab()
        val list = page(main, 1)
        // Eight views are left before any ad is watched today.
        assertEquals("还需观看8次视频即可完成今日任务", main.text(R.id.tv_count_ad))
        val video = row(list, "视频任务").findViewById<View>(R.id.tv_exchange)
        video.performClick()
        idle()
        assertTrue("usable again once the ad closes", video.isClickable)
        row(list, "邀请好友").findViewById<View>(R.id.tv_exchange).performClick()
        // The invite row opens the shared host activity with `InviteFragment` as its fragment
        // class.
        assertEquals(InviteFragmentClass, started(main).getSerializableExtra(DecorateActivity.FRAGMENT_CLASS))
        row(list, "浏览商品").findViewById<View>(R.id.tv_exchange).performClick()
        idle()
        // The browse button sets the shared counter to 100, which is 5 × 20, and switches the main
        // screen to the first tab.
        assertEquals(5 * 20, MainActivity.getViewGoodsTask())
        assertEquals(listOf("OneFragment"), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName })
        // The counter is static and outlives the activity, so it is reset here to keep it out of
        // other tests.
        MainActivity.setViewGoodsTask(0)
    }

    @Test
    fun rewardedVideosLowerTheCountUpToTheDaysLimit() {
        val main = tasksTab()
        val list = page(main, 1)
        assertEquals("还需观看8次视频即可完成今日任务", main.text(R.id.tv_count_ad))
        main.tap(R.id.cl_watch_ad)
        // Each rewarded view that the backend grants lowers the remaining count by one: 8 → 7 → 6.
        assertTrue(idleUntil { main.text(R.id.tv_count_ad) == "还需观看7次视频即可完成今日任务" })
        row(list, "资讯广告").findViewById<View>(R.id.tv_exchange).performClick()
        assertTrue(idleUntil { main.text(R.id.tv_count_ad) == "还需观看6次视频即可完成今日任务" })
        val tasks = api { getTaskLists() }.data
        assertEquals(6, tasks.all.num)
        // Each of the two counted views adds one point to the user's score, taking it from 500 to
        // 502.
        assertEquals(listOf(1, 1), tasks.list2.filter { it.name == "视频任务" || it.name == "资讯广告" }.map { it.num })
        assertEquals(502f, me.get("score").asFloat)
        // Past the day's limit, or of another type, a view is refused and not counted.
        repeat(2) { assertEquals(0, api { rewardedVideo(3, "oaid") }.code) }
        // With two more views of type 3 accepted, a third is refused, and a type 2 view is refused
        // as well.
        assertEquals(-1, api { rewardedVideo(3, "oaid") }.code)
        assertEquals(-1, api { rewardedVideo(2, "oaid") }.code)
        // Only the two accepted views count, so the remaining figure goes from 6 to 4.
        assertEquals(4, api { getTaskLists() }.data.all.num)
    }

    /**
     * The listener records only close, reward and error. The expected record is a close with no
     * reward, which shows the reward was withheld.
     */
    @Test
    fun aRewardTheAdServiceCallsInvalidIsNotGranted() {
        val activity = open(Activity::class.java)
        val events = mutableListOf<String>()
        val listener = object : com.lzy.client.adg.LzRewardVideoAdListener {
            override fun onAdLoad(adId: String?) {}
            override fun onAdShow(adId: String?) {}
            override fun onAdClick(adId: String?) {}
            override fun onAdClose(adId: String?) { events.add("close") }
            override fun onVideoCached(adId: String?) {}
            override fun onVideoComplete(adId: String?) {}
            override fun onReward(adId: String?, id: String) { events.add("reward") }
            override fun onError(adId: String?, code: Int, message: String?) { events.add("error") }
        }
        // A slot that names no user can't be verified: the ad service reports its reward invalid.
        com.lzy.client.adg.LzAdSdk.getInstance().loadRewardAd(activity, "102917668", false,
            com.lzy.client.adg.config.ad.LzRewardConfig.Builder().build(), listener)
        // Polls until the ad closes, since loading, showing and closing happen on later looper
        // turns.
        assertTrue(idleUntil { "close" in events })
        assertEquals(listOf("close"), events)
    }

    @Test
    fun browseViewsCountTowardTheTask() {
        signIn()
        // A view with an empty key is refused. Each distinct key counts once, up to five a day.
        assertEquals("浏览记录无效", api { addView(3, "") }.msg)
        repeat(5) { assertEquals(1, api { addView(3, "k$it") }.code) }
        assertEquals("今日浏览任务已完成", api { addView(3, "k6") }.msg)
        // Five counted views add 2 points each: 500 + 10.
        assertEquals(500f + 10f, me.get("score").asFloat)
        assertEquals(5, api { getTaskLists() }.data.list2.first { it.id == 2 }.num)
    }

    /**
     * A counter of 25 and 21 idle seconds on the main looper let the page send exactly one report,
     * at the 20-second mark.
     */
    @Test
    fun browsingAGoodsPageCountsDownAndReportsEachTwentySeconds() {
        signIn()
        MainActivity.setViewGoodsTask(25) // as the browse task's button sets it
        val goods = open(GoodDetailActivity::class.java, Intent().putExtra("good_id", 1))
        assertTrue(idleUntil { goods.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() })
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21))
        assertTrue(idleUntil { api { getTaskLists() }.data.list2.first { it.id == 2 }.num == 1 })
        // The counter has come down from 25 but not reached zero; the range allows for timer ticks
        // that fall between frames.
        assertTrue(MainActivity.getViewGoodsTask() in 1..5)
    }

    @Test
    fun exchangeRecordsAndSignInThere() {
        signIn()
        api { exchange(1) }
        // An exchange 40 days old with a 30-day term has ended, so it lists under the second page
        // with its full money released.
        backend.table("user_tasks").add(JsonObject().set("id", 7).set("user_id", 1).set("task_id", 3).set("name", "高级任务")
            .set("day", 30).set("money", 2500).set("mmoney", 65).set("sendday", 0).set("createtime", System.currentTimeMillis() / 1000 - 40 * 86400))
        val activity = open(DecorateActivity::class.java, Intent()
            .putExtra(DecorateActivity.FRAGMENT_CLASS, ExchangeRecordFragment::class.java))
        val fragment = activity.supportFragmentManager.fragments.first { it is ExchangeRecordFragment } as ExchangeRecordFragment
        val running = fragment.fragments[0].recyclerView
        assertTrue(idleUntil { (running.adapter?.itemCount ?: 0) > 0 })
        layOut(running)
        // The running exchange made today has all of its 30 days left.
        assertEquals("剩余: 30天", running.getChildAt(0).text(R.id.tv_exchange))
        assertEquals("初级任务", running.getChildAt(0).text(R.id.tv_task_name))
        fragment.viewPager.setCurrentItem(1, false)
        val ended = fragment.fragments[1]
        assertTrue(idleUntil { ended.isResumed && ended.mAdapter.itemCount > 0 })
        assertEquals("高级任务", ended.mAdapter.data.single().name)
        assertEquals("已结束", ended.mAdapter.data.single().statusname)
        // 1000 − 100 for the new exchange, plus the ended task's full 2500.
        assertEquals(900f + 2500f, money, 0.05f)
        // Sign-in from the records screen.
        assertTrue(idleUntil { activity.text(R.id.tv_check_day) == "今天签到可得10.0" })
        activity.tap(R.id.btn_sign)
        assertTrue(shown("已连续签到1天"))
        assertEquals("已签到", activity.text(R.id.btn_sign))
    }

    @Test
    fun transferInRecordsLoadFromTheFirstPageAgainOnReturn() {
        signIn()
        repeat(12) { backend.table("flash_orders").add(JsonObject().set("id", it + 1).set("user_id", 1).set("ordersn", "FL$it")
            .set("status", 2).set("hash", "0x$it").set("block_height", "1").set("transfer_in_num", "1").set("transfer_out_address", "")
            .set("integral", "1.00").set("memo", "").set("examine_create_time", "").set("create_time", "").set("updatetime", 0)
            .set("end_time", "")) }
        val records = open(DecorateActivity::class.java, Intent().putExtra(DecorateActivity.FRAGMENT_CLASS, TransferInRecordsFragment::class.java))
        val all = pageOf(records.supportFragmentManager.fragments.first { it is TransferInRecordsFragment }, 0)
        // The list shows the newest orders first, FL11 down to FL0. That is twelve rows, which can
        // span more than one page.
        val rows = (11 downTo 0).map { "FL$it" }
        assertEquals(rows, allRows(all, R.id.tv_no))
        // Pausing and resuming the host screen makes the fragment reload. The same list afterwards
        // means it started again from page one without keeping or duplicating the old rows.
        screens.last().pause().resume() // as on coming back from the submit screen
        assertEquals(rows, allRows(all, R.id.tv_no))
    }

    @Test
    fun partnerActivityOpensWithToken() {
        val main = tasksTab()
        val list = page(main, 2)
        // The last tab opens the game centre too, and the pager stays on the partner activities.
        assertEquals(GameFragment::class.java, started(main).getSerializableExtra(DecorateActivity.FRAGMENT_CLASS))
        // The amusement page holds the two partner rows.
        assertEquals(2, list.adapter!!.itemCount)
        row(list, "信用卡办理").findViewById<View>(R.id.tv_exchange).performClick()
        // The web screen gets its address through a bundle under `bundle_parmas`, spelled as it
        // stands.
        val web = started(main).getBundleExtra("bundle_parmas")!!
        // The address carries the current login token as its last query parameter.
        assertEquals("https://cards.example/apply?from=app&token=" + UserCenter.getToken(), web.getString("web_url"))
    }

    @Test
    fun gamesListOpenAGameAndTheRanking() {
        signIn()
        val games = open(DecorateActivity::class.java, Intent().putExtra(DecorateActivity.FRAGMENT_CLASS, GameFragment::class.java))
        lateinit var list: RecyclerView
        // The list fragment sits inside the game screen's child fragments, so each top-level
        // fragment's children are searched. The wait ends when two games are bound.
        assertTrue(idleUntil { games.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is GameListFragment && it.isResumed && it.recyclerView.also { r -> list = r }.adapter!!.itemCount == 2 } })
        row(list, "消消乐")
        layOut(list)
        // Both buttons belong to the first bound row, which the layout above places at child 0.
        list.getChildAt(0).findViewById<View>(R.id.tv_start).performClick()
        assertEquals("http://games.example/play/1", started(games).getBundleExtra("bundle_parmas")!!.getString("web_url"))
        list.getChildAt(0).findViewById<View>(R.id.tv_rank).performClick()
        assertEquals(GameRankingFragment::class.java, started(games).getSerializableExtra(DecorateActivity.FRAGMENT_CLASS))
        val ranking = open(DecorateActivity::class.java, Intent().putExtra(DecorateActivity.FRAGMENT_CLASS, GameRankingFragment::class.java))
        val board = ranking.supportFragmentManager.fragments.first { it is GameRankingFragment } as GameRankingFragment
        assertTrue(idleUntil { board.mAdapter.itemCount == 1 })
        // The ranking shows one entry, matched by nickname and total points.
        assertEquals(listOf("乐众" to 400), board.mAdapter.data.map { it.nickname to it.total_point })
    }

    companion object {
        /**
         * Kept here so the contribution test can compare the started fragment class without
         * importing another package's fragment.
         */
        val InviteFragmentClass = cd.lezhongsh.yx.ui.tabfive.InviteFragment::class.java
    }
}
