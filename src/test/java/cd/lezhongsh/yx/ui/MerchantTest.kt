/*
 * Robolectric tests of the merchant application: the guide screen, the base-info step, the online
 * and local store steps, the deposit step and the review status, plus direct calls to the apply
 * API and the user view. The UI tests sign in through the login screen, open each screen as a
 * DecorateActivity that hosts a fragment class, and move on with follow, which waits for the next
 * DecorateActivity to start, checks the fragment class it carries and builds it. Photos enter
 * through picker results made from temp files, uploads are counted in backend.uploads, and results
 * are read from the shop_applies table. After review_seconds is set to 0, the next visit from the
 * guide shows the review result.
 */
package cd.lezhongsh.yx.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import backend.int
import backend.obj
import backend.objects
import backend.set
import backend.str
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ApplyMerchantBaseInfoRequest
import cd.lezhongsh.yx.data.bean.ApplyMerchantStoreInfoRequest
import cd.lezhongsh.yx.data.bean.BzjBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.tabfive.MerchantDepositFragment
import cd.lezhongsh.yx.ui.tabfive.MerchantGuideFragment
import cd.lezhongsh.yx.ui.tabfive.MerchantInfoFragment
import cd.lezhongsh.yx.ui.tabfive.MerchantInfoLocalFragment
import cd.lezhongsh.yx.ui.tabfive.MerchantInfoOnlineFragment
import cd.lezhongsh.yx.ui.tabfive.MerchantInfoStep3Fragment
import cd.lezhongsh.yx.ui.tabfive.RealNameFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MerchantTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the table afresh after the app's latest requests.
     */
    private val applies get() = backend.table("shop_applies").objects()

    /**
     * Runs before every test, so each test's geocode lookups go to the backend.
     */
    @Before
    fun pointGeocodeAtReplacement() {
        System.setProperty("amap.geocode", backend.host + "v3/geocode/geo")
    }

    /** Signs in on the login screen, as a person does. */
    private fun signIn(auth: Int = 1) {
        // Sets the first user's auth flag before logging in; with 0 the guide routes to
        // RealNameFragment instead of the application steps.
        backend.table("users").objects()[0].obj("userinfo").set("auth", auth)
        val login = Robolectric.buildActivity(LoginRegisterActivity::class.java, Intent().putExtra("start_type", 1)).setup().get()
        // The login screen fetches a captcha when it opens; the test waits until the backend has
        // issued one and then types it back.
        assertTrue(idleUntil { backend.lastCaptcha.isNotEmpty() })
        login.type(R.id.edit_phone_num, "13800000000")
        login.type(R.id.et_code, "abc12345")
        login.type(R.id.et_captcha, backend.lastCaptcha)
        login.tap(R.id.cb_read)
        login.tap(R.id.btn_submit)
        // Any started activity counts as a successful login.
        assertTrue(idleUntil { shadowOf(login).nextStartedActivity != null })
    }

    private fun open(fragment: Class<*>) = Robolectric.buildActivity(DecorateActivity::class.java,
        Intent(app, DecorateActivity::class.java).putExtra(DecorateActivity.FRAGMENT_CLASS, fragment)).setup().get()

    /** Waits for [from] to open a screen, checks which fragment it shows, and opens it. */
    private fun follow(from: Activity, fragment: Class<*>, seconds: Long = 10): Activity {
        // The intent is kept from inside the poll because nextStartedActivity removes each intent
        // it returns; intents for other classes are skipped and polling goes on.
        var intent: Intent? = null
        // On failure the message shows the latest toast and the applications table, which usually
        // says why the screen did not open.
        assertTrue("opens ${fragment.simpleName}; toast: " + (ShadowToast.getLatestToast()?.view as? TextView)?.text + " " + backend.table("shop_applies"), idleUntil(seconds) {
            intent = shadowOf(from).nextStartedActivity
            intent?.component?.className == DecorateActivity::class.java.name
        })
        assertEquals(fragment, intent!!.getSerializableExtra(DecorateActivity.FRAGMENT_CLASS))
        // Robolectric only records the start, so the recorded intent is built into a live activity
        // here.
        return Robolectric.buildActivity(DecorateActivity::class.java, intent).setup().get()
    }

    /** Taps [slot], chooses a picture in the picker and waits for its upload. */
    private fun pickPhoto(a: Activity, slot: Int) {
        // The count taken first lets the wait require exactly one more upload.
        val count = backend.uploads.size
        a.tap(slot)
        val request = shadowOf(a).nextStartedActivityForResult
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // Answers the picker request that the tap started with a file URI, as a gallery would.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue("uploaded", idleUntil { backend.uploads.size == count + 1 })
        idleUntil(1) { false } // the answer reaching the app
    }

    /** Taps each of [slots] and chooses a picture for it before any upload is answered; returns the pictures. */
    private fun pickPhotosAtOnce(a: Activity, vararg slots: Int): List<List<Byte>> {
        val count = backend.uploads.size
        // All slots get their results before the looper runs, so their uploads are in flight
        // together.
        val photos = slots.mapIndexed { i, slot ->
            a.tap(slot)
            val request = shadowOf(a).nextStartedActivityForResult
            // The last byte is the slot's index, so every picture differs and can later be matched
            // to its slot.
            val bytes = byteArrayOf(-1, -40, -1, -32, 1, 2, i.toByte())
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) })))
            bytes.toList()
        }
        assertTrue("uploaded", idleUntil { backend.uploads.size == count + slots.size })
        idleUntil(1) { false } // the answers reaching the app
        return photos
    }

    /** The picture stored at [url] on the replacement. */
    private fun uploaded(url: String) = backend.uploads["uploads/" + url.substringAfter("/uploads/")]?.toList()

    /** Waits for a toast with [text]: the app's toasts show their text in a view of their own. */
    private fun shows(text: String) = idleUntil { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.contains(text) == true }

    /** Lets time pass, so that a tap on the same button counts again and a new toast shows (the app drops taps within 0.6 s and toasts within 6 s of the last, by the wall clock). */
    private fun Activity.tapLater(id: Int) {
        Thread.sleep(6100)
        tap(id)
    }

    /** Opens a picker (industry or area) and chooses an entry at each level. */
    private fun choose(a: Activity, view: Int, vararg items: Int) {
        // The tap is repeated on each poll until a dialog shows, since the picker's entries may
        // still be loading.
        assertTrue(idleUntil { a.tap(view); ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        for (i in items) {
            // Each level opens a new dialog, so the latest one is looked up again for every item.
            val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            shadowOf(d).clickOnItem(i)
            idle()
        }
    }

    @Test
    fun onlineMerchantFromGuideToReviewPassed() {
        signIn()
        val guide = open(MerchantGuideFragment::class.java)
        guide.tap(R.id.btn_online)
        val info = follow(guide, MerchantInfoFragment::class.java)
        assertEquals("线上商家入驻", info.text(R.id.tv_title))
        info.type(R.id.et_store_name, "乐众小店")
        info.type(R.id.et_name, "张三")
        info.type(R.id.et_phone, "13900001111")
        info.type(R.id.et_email, "z@example.com")
        info.type(R.id.et_idcard, "510104199001011234")
        pickPhoto(info, R.id.rl_upload1)
        // Only the first ID photo is in, so next is refused.
        info.tapLater(R.id.btn_next)
        assertTrue(shows("所有选项均为必填项"))
        pickPhoto(info, R.id.rl_upload2)
        info.tap(R.id.btn_next)

        val store = follow(info, MerchantInfoOnlineFragment::class.java)
        // The industry field fills with the first entry once the list has loaded.
        assertTrue(idleUntil { store.text(R.id.tv_industry) == "餐饮美食" })
        // Entry 3 is stored as category 3, checked after the submit.
        choose(store, R.id.tv_industry, 3)
        choose(store, R.id.tv_area, 0, 0, 1)
        store.type(R.id.et_company_name, "乐众科技有限公司")
        store.type(R.id.et_code, "91510100MA6C000000")
        pickPhoto(store, R.id.rl_upload)
        // Another area, submitted before its lookup answers: refused, not sent with the first area's coordinates.
        choose(store, R.id.tv_area, 0, 0)
        // Picks the last level at once, without idling, so the submit below runs while this area's
        // lookup is still pending.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        nextToast()
        store.tap(R.id.btn_submit)
        assertTrue(shows("所有选项均为必填项"))
        // The refused submit leaves the earlier area in the field.
        assertEquals("四川省成都市锦江区", store.text(R.id.tv_area))
        idleUntil(1) { false } // its lookup answering
        store.tap(R.id.btn_submit)

        val deposit = follow(store, MerchantDepositFragment::class.java)
        val a = applies.single()
        assertEquals("四川省成都市锦江区", a.str("storecity"))
        // The stored coordinates are those of the area the field shows, not of the choice whose
        // lookup was pending.
        assertEquals("30.66" to "104.08", a.str("lat") to a.str("lng"))
        assertEquals(3, a.int("category"))
        val wallet = backend.db.obj("wallet").str("address")
        assertTrue(idleUntil { deposit.text(R.id.tv_address) == wallet })
        assertTrue(deposit.findViewById<ImageView>(R.id.iv_qr).drawable is BitmapDrawable)
        // "0x" plus 16 repeats of four hex characters gives 64 hex digits.
        deposit.type(R.id.et_hash, "0x" + "ab12".repeat(16))
        deposit.tap(R.id.btn_submit)

        val status = follow(deposit, MerchantInfoStep3Fragment::class.java)
        assertTrue(idleUntil { status.text(R.id.tv_tip) == "资料审核中" })
        backend.db.obj("shop_apply").set("review_seconds", 0)
        // The guide activity is still alive; tapping it again after the review time is zeroed
        // routes to the status screen with the result.
        guide.tapLater(R.id.btn_online)
        val passed = follow(guide, MerchantInfoStep3Fragment::class.java)
        assertTrue(idleUntil { passed.text(R.id.tv_tip) == "资料审核成功！" })
        assertTrue(passed.text(R.id.tv_refuse).contains("登录手机号：13800000000"))
        // Tapping the text copies the address checked below to the clipboard.
        passed.tap(R.id.tv_refuse)
        assertEquals("https://shop.merchant.example",
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun localMerchantNeedsLocationFixAndIsRefusedWithoutIdCard() {
        signIn()
        val guide = open(MerchantGuideFragment::class.java)
        guide.tap(R.id.btn_local)
        val info = follow(guide, MerchantInfoFragment::class.java)
        info.type(R.id.et_store_name, "乐众火锅")
        info.type(R.id.et_name, "李四")
        info.type(R.id.et_phone, "13900002222")
        info.tapLater(R.id.btn_next)
        // Without the referrer ID the base-info step is refused with this list of required fields.
        assertTrue(shows("推荐人ID，店铺名称，法人电话，法人姓名为必填项"))
        info.type(R.id.et_id, "1")
        info.tap(R.id.btn_next)

        val store = follow(info, MerchantInfoLocalFragment::class.java)
        assertTrue(idleUntil { store.text(R.id.tv_category) == "餐饮美食" })
        store.type(R.id.et_company_name, "乐众火锅武侯店")
        choose(store, R.id.tv_address, 0, 0, 1)
        // All four store photos are picked before any upload answers.
        val photos = pickPhotosAtOnce(store, R.id.rl_mtz, R.id.rl_mtz2, R.id.rl_njz, R.id.rl_njz2)
        store.tapLater(R.id.btn_submit)
        // The submit is refused while no location has been fixed.
        assertTrue(shows("请选择地理位置"))

        shadowOf(store.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        store.tap(R.id.tv_get_address)
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // A fix is simulated on every poll, so one arrives whenever the app begins listening,
        // within the limit of 20.
        assertTrue(idleUntil(20) {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.64; longitude = 104.04; accuracy = 5f; time = System.currentTimeMillis() })
            store.text(R.id.tv_get_address).startsWith("经度：104.04")
        })
        store.tap(R.id.btn_submit)
        val status = follow(store, MerchantInfoStep3Fragment::class.java)
        assertTrue(idleUntil { status.text(R.id.tv_tip) == "资料审核中" })
        assertEquals("四川省成都市武侯区", applies.single().str("storecity"))
        // Each slot's stored URL holds the bytes picked for that slot, although the uploads
        // overlapped.
        assertEquals(photos, listOf("mtz1", "mtz2", "njz1", "njz2").map { uploaded(applies.single().str(it)) })

        backend.db.obj("shop_apply").set("review_seconds", 0)
        guide.tapLater(R.id.btn_local)
        val refused = follow(guide, MerchantInfoStep3Fragment::class.java)
        assertTrue(idleUntil { refused.text(R.id.tv_tip) == "资料审核失败！" })
        // The local flow never asked for the ID number or ID photos, so the review lists those
        // three as missing.
        assertEquals("资料不完整，缺少：身份证号码、身份证正面照、身份证反面照", refused.text(R.id.tv_refuse))
    }

    @Test
    fun idPhotosPickedOneAfterTheOtherKeepTheirSlots() {
        signIn()
        val info = open(MerchantInfoFragment::class.java)
        info.type(R.id.et_store_name, "乐众小店")
        info.type(R.id.et_name, "张三")
        info.type(R.id.et_phone, "13900001111")
        info.type(R.id.et_email, "z@example.com")
        info.type(R.id.et_idcard, "510104199001011234")
        val photos = pickPhotosAtOnce(info, R.id.rl_upload1, R.id.rl_upload2)
        info.tap(R.id.btn_next)
        follow(info, MerchantInfoOnlineFragment::class.java)
        // Upload slot 1 must be stored as sfzfm and slot 2 as sfzzm.
        assertEquals(photos, listOf("sfzfm", "sfzzm").map { uploaded(applies.single().str(it)) })
    }

    @Test
    fun guideRoutesByVerificationAndProgress() {
        // With auth 0 the online button leads to RealNameFragment.
        signIn(auth = 0)
        open(MerchantGuideFragment::class.java).apply { tap(R.id.btn_online); follow(this, RealNameFragment::class.java) }
        signIn(auth = 1)
        val guide = open(MerchantGuideFragment::class.java)
        // tapLater is needed because the same guide buttons are tapped again and again.
        fun routes(type: Int, fragment: Class<*>) {
            guide.tapLater(if (type == 1) R.id.btn_online else R.id.btn_local)
            follow(guide, fragment)
        }
        routes(1, MerchantInfoFragment::class.java)
        apply(ApplyMerchantBaseInfoRequest("e@x.cn", "510104199001011234", "13900003333", "王五", "", "a", "b", "店", "1", "1"))
        routes(1, MerchantInfoOnlineFragment::class.java)
        // After base info only, online goes to the store step while local still starts with base
        // info.
        routes(2, MerchantInfoFragment::class.java)
        apply(ApplyMerchantStoreInfoRequest("0", "30.6", "104.0", "", "", "", "", "N1", "2", "四川省成都市锦江区", "公司", "1", "x"))
        routes(1, MerchantDepositFragment::class.java)
        apply(BzjBean("0x1", "3", "1"))
        routes(1, MerchantInfoStep3Fragment::class.java)
    }

    /**
     * Every step's body, including the deposit, is sent through applyMerchantBaseInfo. Without
     * [msg] the reply must have code 1, with its msg as the failure text; with [msg] the reply's
     * msg must equal it.
     */
    private fun apply(body: Any, msg: String? = null) = runBlocking { HttpClient.api.applyMerchantBaseInfo(body) }.also {
        if (msg == null) assertEquals(it.msg, 1, it.code) else assertEquals(msg, it.msg)
    }

    @Test
    fun serverChecksEachStepAndReviewsTheDeposit() {
        signIn()
        val all = "所有选项均为必填项，请确认各项都输入正确"
        val online = ApplyMerchantBaseInfoRequest("e@x.cn", "510104199001011234", "13900003333", "王五", "", "a", "", "店", "1", "1")
        // The seventh argument is empty; the copy below with sfzzm = "b" is accepted, so that
        // missing field is sfzzm.
        apply(online, all)
        // Steps are checked in order: a deposit before store info is refused, and store info
        // before base info is refused.
        apply(BzjBean("0x1", "3", "1"), "请先提交店铺信息")
        apply(ApplyMerchantStoreInfoRequest("0", "30.6", "104.0", "", "", "", "", "N1", "2", "成都", "公司", "1", "x"), "请先提交基本信息")
        apply(ApplyMerchantBaseInfoRequest("", "", "13900003333", "王五", "99", "", "", "店", "1", "2"), "推荐人ID不存在")
        // A seven-digit phone is refused on format.
        apply(ApplyMerchantBaseInfoRequest("", "", "1390000", "王五", "1", "", "", "店", "1", "2"), "法人电话格式不正确")
        apply(online.copy(sfzzm = "b"))
        // A second base-info submission for the same online application is refused.
        apply(online.copy(sfzzm = "b"), "已提交过入驻申请")
        // The last field, xuke, is empty here, so the store step is refused; the copies below fill
        // it in.
        val store = ApplyMerchantStoreInfoRequest("0", "30.6", "104.0", "", "", "", "", "N1", "2", "成都", "公司", "1", "")
        apply(store, all)
        apply(store.copy(category = "9", xuke = "x"), "请选择所属行业")
        apply(store.copy(xuke = "x"))
        // The malformed hash is accepted at submission; the review afterwards rejects it with
        // verify 4 and the missing-hash reason, staying at step 3.
        apply(BzjBean("not-a-hash", "3", "1"))
        backend.db.obj("shop_apply").set("review_seconds", 0)
        val info = runBlocking { HttpClient.api.getMerchantBaseInfo(1) }.data
        assertEquals("4" to "资料不完整，缺少：保证金转账哈希", info.verify to info.refuse)
        assertEquals(3, info.step)
        val local = ApplyMerchantBaseInfoRequest("", "", "13900004444", "赵六", "1", "", "", "店", "1", "2")
        apply(local)
        // Empty coordinates make the local store step ask for a location first.
        apply(ApplyMerchantStoreInfoRequest("1", "", "", "m1", "m2", "n1", "n2", "", "2", "成都", "店", "2", ""), "请选择地理位置")
        // With a location set, the empty second door-front photo gives the general all-required
        // message.
        apply(ApplyMerchantStoreInfoRequest("1", "30.6", "104.0", "m1", "", "n1", "n2", "", "2", "成都", "店", "2", ""), all)
    }

    @Test
    fun userViewCarriesWalletRuleAndTeamContribution() {
        signIn()
        val users = backend.table("users")
        val me = users.objects()[0]
        // Adds users 2 and 3 under user 1, and user 4 under user 2; each copy gets its own id,
        // mobile and spending.
        for ((i, spent) in listOf(300.0, 100.0, 50.0).withIndex()) users.add(me.deepCopy().apply {
            set("parent_id", if (i == 2) 2 else 1)
            obj("userinfo").set("id", 2 + i).set("consume_money", spent).set("mobile", "1390000000$i").set("token", "")
        })
        me.obj("userinfo").set("realname", "张三").set("address", "0xabc")
        val bean = runBlocking { HttpClient.api.getUser(1) }.data!!
        // User 2's branch sums 300 + 50 = 350 for score2, while user 3's 100 matches score1.
        assertEquals(350.0, bean.score2, 0.01)
        assertEquals(100f, bean.score1, 0.01f)
        // The user view carries the user's name and address and the backend's wallet address.
        assertEquals(listOf("张三", "0xabc", backend.db.obj("wallet").str("address")), listOf(bean.realname, bean.address, bean.wallet_address))
        assertNotNull(bean.data!!.guize)
        assertEquals(1, bean.auth)
        assertEquals(10f, bean.data!!.num2)
    }
}
