/*
 * Exercises the account screens reached from the Mine tab of a signed-in app: settings with avatar
 * upload and logout, the profile form, the pay password, phone-card binding, the real-name check,
 * account deletion, and the about page with feedback, help and legal pages. Each test moves
 * through the screens the way a person does: tapRow on the tab's lists opens a screen, and follow
 * builds the activity that the previous screen started, with the same intent. The result is
 * checked on the views and also on the backend rows behind them, through member(1) and backend
 * tables. Toasts are awaited with expectToast, which first sleeps past the tap guard and clears
 * the previous toast state.
 */
package cd.lezhongsh.yx.ui.mine

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import backend.idCardValid
import backend.int
import backend.obj
import backend.set
import backend.str
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.LoginRegisterActivity
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.tabfive.WebViewDetailFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    /**
     * Row 1 of the service list opens settings; the RecyclerView is measured and laid out first so
     * that its rows exist.
     */
    private fun settings(main: android.app.Activity) =
        main.findViewById<RecyclerView>(R.id.rv_service).let { it.tapRow(1); follow(main) }

    @Test
    fun settingsChangeTheAvatarAndLogOutToTheLoginScreen() {
        signIn()
        val main = mineTab()
        var screen = settings(main)
        // Seeded member 1 shows its nickname, its id and its registered phone.
        assertEquals(listOf("乐众", "1", "13800000000"), listOf(screen.text(R.id.tv_nick_name), screen.text(R.id.tv_user_id), screen.text(R.id.tv_regist_phone)))
        screen.tap(R.id.tv_avatar)
        // Tapping the avatar starts the image picker; pickImage answers it with a temporary JPEG
        // file whose bytes are known.
        val picked = pickImage(screen)
        assertTrue(idleUntil { screen.isFinishing })
        val avatar = member(1).obj("userinfo").str("avatar")
        assertEquals(picked.readBytes().toList(), backend.uploads[avatar.substringAfter("://").substringAfter('/')]?.toList())

        // Settings finished after the upload, so it is opened again from the same main activity.
        screen = settings(main)
        // The token is kept before logging out, so that the backend can afterwards be asked
        // whether it still maps to a user.
        val token = UserCenter.getToken()
        screen.tap(R.id.btn_logout)
        dialog()!!.tapText("退出当前用户")
        assertTrue(idleUntil { started(main, LoginRegisterActivity::class.java) })
        assertFalse(UserCenter.isLogin())
        assertEquals(null, backend.userByToken(token))
    }

    @Test
    fun accountSettingsSaveAndReadBack() {
        signIn()
        val settings = settings(mineTab())
        settings.tap(R.id.tv_nick_name)
        var form = follow(settings)
        // The form fills in asynchronously; the test waits for the nickname before reading the
        // other fields.
        assertTrue(idleUntil { form.text(R.id.tv_nick_name) == "乐众" })
        assertEquals("13800000000", form.text(R.id.tv_contact_phone))
        // An empty nickname is refused, and so is a five-digit phone; the 11-digit number that
        // follows is accepted.
        form.type(R.id.tv_nick_name, "")
        expectToast("昵称不能为空") { form.tap(R.id.btn_save) }
        form.type(R.id.tv_nick_name, "小乐")
        form.type(R.id.tv_contact_phone, "12345")
        expectToast("联系电话格式不正确") { form.tap(R.id.btn_save) }
        form.type(R.id.tv_contact_phone, "13912345678")
        form.type(R.id.tv_qq, "123456789")
        form.type(R.id.tv_wechat, "xiaole")
        expectToast("修改成功") { form.tap(R.id.btn_save) }
        assertTrue(form.isFinishing)
        // Opened from a different row (tv_id), the form must still show the values just saved,
        // read back from the server.
        settings.tap(R.id.tv_id)
        form = follow(settings)
        assertTrue(idleUntil { form.text(R.id.tv_nick_name) == "小乐" })
        assertEquals(listOf("13912345678", "123456789", "xiaole"), listOf(R.id.tv_contact_phone, R.id.tv_qq, R.id.tv_wechat).map { form.text(it) })
    }

    @Test
    fun payPasswordNeedsTheSmsCodeAndTwoEqualEntries() {
        signIn()
        val settings = settings(mineTab())
        settings.tap(R.id.tv_modify_pay_pwd)
        val form = follow(settings)
        // With every field empty the form refuses before sending anything.
        expectToast("所有选项为必填项") { form.tap(R.id.btn_save) }
        expectToast("发送成功") { form.tap(R.id.tv_sms) }
        val sms = backend.outbox.last()
        // The SMS goes to the signed-in member's number under the event resetpwd.
        assertEquals(listOf("13800000000", "resetpwd"), listOf(sms.mobile, sms.event))
        form.type(R.id.et_verify_code, sms.code)
        form.type(R.id.et_pwd, "654321")
        form.type(R.id.tv_pwd_confirm, "654320")
        expectToast("两次输入的密码不一致") { form.tap(R.id.btn_save) }
        form.type(R.id.tv_pwd_confirm, "654321")
        // A code that surely differs from the real one: 2222 if the real one is 1111, otherwise
        // 1111.
        form.type(R.id.et_verify_code, if (sms.code == "1111") "2222" else "1111")
        expectToast("短信验证码错误") { form.tap(R.id.btn_save) }
        form.type(R.id.et_verify_code, sms.code)
        expectToast("更新成功") { form.tap(R.id.btn_save) }
        // The member's stored paypwd now holds the new value.
        assertEquals("654321", member(1).str("paypwd"))
    }

    @Test
    fun phoneCardBindsOnceWithItsCode() {
        signIn()
        val settings = settings(mineTab())
        settings.tap(R.id.tv_and_phone)
        var card = follow(settings)
        // ll_empty shows while no phone card is bound.
        assertTrue(idleUntil { card.findViewById<View>(R.id.ll_empty).visibility == View.VISIBLE })
        card.tap(R.id.btn_bind)
        expectToast("请输入手机号") { card.tap(R.id.tv_get_captcha) }
        card.type(R.id.et_phone, "13900000009")
        // A phone with no code is refused; only after that is the code requested.
        expectToast("请输入手机号或验证码") { card.tap(R.id.btn_submit) }
        expectToast("验证码已发送") { card.tap(R.id.tv_get_captcha) }
        val code = backend.outbox.last { it.mobile == "13900000009" }.code
        card.type(R.id.et_sms, if (code == "1111") "2222" else "1111")
        // Submitting first opens a confirmation dialog, and its confirm button sends the request.
        expectToast("短信验证码错误") { card.tap(R.id.btn_submit); dialog()!!.tapText("确定") }
        card.type(R.id.et_sms, code)
        expectToast("绑定成功") { card.tap(R.id.btn_submit); dialog()!!.tapText("确定") }
        assertTrue(card.isFinishing)
        settings.tap(R.id.tv_and_phone)
        card = follow(settings)
        // Reopened, the card screen shows the newly bound number.
        assertTrue(idleUntil { card.text(R.id.tv_bind_phone) == "13900000009" })
    }

    @Test
    fun realNamePassesOnlyWithAValidIdNumber() {
        // Sets the member's auth to 0 before signing in, so the real-name flow starts from the
        // unverified state.
        member(1).obj("userinfo").set("auth", 0)
        signIn()
        val main = mineTab()
        main.findViewById<RecyclerView>(R.id.rv_function).tapRow(1)
        val guide = follow(main)
        guide.tap(R.id.btn_online)
        val form = follow(guide)
        form.type(R.id.et_name, "张三")
        form.type(R.id.tv_idcard, "110105194912310021")
        form.tap(R.id.btn_submit)
        // The first number leaves the member at auth 3, and the form shows the pending state.
        assertTrue(idleUntil { form.text(R.id.tv_state) == "审核中..." })
        assertEquals(3, member(1).obj("userinfo").int("auth"))
        Thread.sleep(650)
        // The same number ending in a lower-case x brings auth to 1, and the number is stored
        // upper-cased.
        form.type(R.id.tv_idcard, "11010519491231002x")
        form.tap(R.id.btn_submit)
        assertTrue(idleUntil { member(1).obj("userinfo").int("auth") == 1 })
        assertEquals(listOf("张三", "11010519491231002X"), listOf(member(1).str("realname"), member(1).str("idcard")))
        // The check digit, the length and the birth date decide.
        assertEquals(listOf(true, false, false, false), listOf("440308199001011239", "440308199001011234", "44030819900101123", "440308199013011236").map { idCardValid(it) })
    }

    @Test
    fun deletedAccountSignsOutAndNoLongerLogsIn() {
        signIn()
        val main = mineTab()
        val settings = settings(main)
        settings.tap(R.id.tv_invalidated)
        val form = follow(settings)
        form.tap(R.id.btn_submit)
        // Deletion takes effect only after the warning dialog is confirmed.
        dialog()!!.tapText("仍要注销")
        assertTrue(idleUntil { started(main, LoginRegisterActivity::class.java) })
        // Both the form and the settings screen finish, and the local login is cleared.
        assertTrue(!UserCenter.isLogin() && form.isFinishing && settings.isFinishing)
        // The member row stays in users and is marked closed = 1.
        assertEquals(1, member(1).int("closed"))
        val login = org.robolectric.Robolectric.buildActivity(LoginRegisterActivity::class.java, android.content.Intent().putExtra("start_type", 1)).setup().get()
        // The login screen is built directly, and its captcha answer is read from the backend once
        // one has been issued.
        assertTrue(idleUntil { backend.lastCaptcha.isNotEmpty() })
        login.type(R.id.edit_phone_num, "13800000000")
        login.type(R.id.et_code, "abc12345")
        login.type(R.id.et_captcha, backend.lastCaptcha)
        login.tap(R.id.cb_read)
        // The server's refusal reaches the toast behind the app's request-failed prefix.
        expectToast("请求失败：账号已注销") { login.tap(R.id.btn_submit) }
    }

    @Test
    fun aboutOpensFeedbackHelpAndTheLegalPages() {
        signIn()
        val main = mineTab()
        // Row 2 of the service list opens About.
        main.findViewById<RecyclerView>(R.id.rv_service).tapRow(2)
        val about = follow(main)

        about.tap(R.id.tv_suggestion)
        val feedback = follow(about)
        val tiles = feedback.findViewById<RecyclerView>(R.id.recycler_view)
        // Lays out the grid the same way tapRow does, then clicks one child view of the row
        // instead of the row itself.
        fun tile(i: Int, id: Int) = tiles.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)); layout(0, 0, 1080, measuredHeight) }
            .findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id).performClick()
        // Tile 0 is the add-picture tile while nothing is picked, and the picked image is uploaded
        // at once.
        tile(0, R.id.image_view)
        val kept = pickImage(feedback)
        assertTrue(idleUntil { backend.uploads.size == 1 })
        // A second picture (shown first), then removed: the first one is sent.
        Thread.sleep(650)
        // The new picture is placed first, so tile 1 is now the add tile; after that pick, tile 0
        // holds the newest picture, and that is the one iv_remove deletes.
        tile(1, R.id.image_view)
        pickImage(feedback, byteArrayOf(-1, -40, -1, -32, 9, 9))
        assertTrue(idleUntil { backend.uploads.size == 2 })
        idleUntil(1) { false } // the answer reaching the app
        tile(0, R.id.iv_remove)
        feedback.type(R.id.et_phone, "13800000000")
        feedback.type(R.id.et_paste, "希望增加夜间模式")
        expectToast("提交成功，感谢您的反馈") { feedback.tap(R.id.btn_submit) }
        val stored = backend.table("feedback").single().asJsonObject
        assertEquals("希望增加夜间模式", stored.str("content"))
        // The kept upload is found by its content. The feedback row must list only its path, with
        // each URL cut down to uploads/ plus the part after /uploads/.
        val keptPath = backend.uploads.filterValues { it.contentEquals(kept.readBytes()) }.keys.single()
        assertEquals(listOf(keptPath), stored.getAsJsonArray("images").map { "uploads/" + it.asString.substringAfter("/uploads/") })

        Thread.sleep(650)
        about.tap(R.id.tv_help_center)
        val help = follow(about)
        val list = help.findViewById<RecyclerView>(R.id.recycler_view)
        // At least 10 rows come with the first page; loadMoreToLoading fetches the next one, for
        // 12 distinct rows.
        assertTrue(idleUntil { list.adapter!!.itemCount >= 10 })
        (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()
        assertTrue(idleUntil { list.rowTexts(R.id.tv_content).size == 12 })
        assertEquals(12, list.rowTexts(R.id.tv_content).distinct().size)
        list.tapRow(0)
        // Row 0 opens a DecorateActivity whose arguments carry the article id 130.
        assertEquals(130, shadowOf(help).nextStartedActivity.getBundleExtra(DecorateActivity.ARGUMENTS)!!.getInt("id"))

        Thread.sleep(650)
        // Privacy maps to article 120 and the protocol to article 119; each page's WebView must be
        // loaded with exactly that article's content.
        for ((view, id) in listOf(R.id.tv_privacy to 120, R.id.tv_protocol to 119)) {
            about.tap(view)
            val page = follow(about)
            val web = page.findViewById<WebView>(R.id.webview)
            assertTrue(idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null })
            assertEquals(backend.table("articles").map { it.asJsonObject }.first { it.int("id") == id }.str("content"), shadowOf(web).lastLoadDataWithBaseURL.data)
        }
    }
}
