/*
 * Drives the sign-in side of the app through Robolectric against the backend that AppTest exposes:
 * the consent popup on first start, registering, the forgot-password flow, the update offer and
 * its download, and the token and code checks of the API itself. Each test builds real activities,
 * types into and taps their views, and then reads back two things: what the screen did (toasts,
 * dialogs, started intents) and what the backend holds (its SMS outbox, last captcha and users
 * table). Captcha and SMS answers are read from the backend rather than from the picture or a
 * phone, so captcha() has to finish before its answer is typed. Consecutive taps on one button are
 * separated by a 650 ms sleep, because a tapped view ignores a second tap within 600 ms.
 */
package cd.lezhongsh.yx.ui

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import cd.lezhongsh.yx.App
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ui.base.WebViewActivity
import backend.NOT_SIGNED_IN
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    /**
     * Builds LoginRegisterActivity up to resumed with start_type in its intent; the register tests
     * pass 2, while login keeps the default 1.
     */
    private fun loginScreen(type: Int = 1) = Robolectric.buildActivity(LoginRegisterActivity::class.java,
        Intent().putExtra("start_type", type)).setup().get()

    /** Waits for a captcha image newer than [old] and returns its answer, as read off the picture. */
    private fun captcha(old: String = ""): String {
        // old is the answer already used, so after a refresh this waits for a new image instead of
        // returning the stale answer.
        idleUntil { backend.lastCaptcha != old }
        // The condition never holds, so this only idles for the whole given limit.
        idleUntil(1) { false } // the app takes the new captcha's uuid from the answer
        return backend.lastCaptcha
    }

    @Test
    fun firstStartAsksConsentAndNextStartShowsTheSplashAd() {
        // On a first start the splash is expected to put up the consent popup before anything
        // else.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(idleUntil { dialog()?.isShowing == true })
        val popup = dialog()!!
        val text = popup.findViewById<TextView>(R.id.tv_content).text as Spanned
        // The consent text carries clickable spans; only the first and the last are clicked, and
        // each must start a page.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        links.first().onClick(popup.findViewById(R.id.tv_content))
        links.last().onClick(popup.findViewById(R.id.tv_content))
        // Drains every intent the splash has started so far, until nextStartedActivity returns
        // null.
        val pages = generateSequence { shadowOf(first).nextStartedActivity }.toList()
        // Both links open the same web screen; only the URL in their bundle differs.
        assertEquals(listOf(WebViewActivity::class.java.name, WebViewActivity::class.java.name), pages.map { it.component!!.className })
        // The reversed list is matched against the protocol page and then the privacy page, each
        // URL read from bundle_parmas under WebViewActivity.WEB_URL.
        assertEquals(listOf("http://shop.example/new-protocol.html", "http://shop.example/new-privacy-policy.html"),
            pages.reversed().map { it.getBundleExtra("bundle_parmas")!!.getString(WebViewActivity.WEB_URL) })

        // Agreeing must store is_agree_privacy, set isAdInitComplete to 1 and move on to the login
        // screen.
        popup.tap(R.id.btn_submit)
        assertTrue(idleUntil { nextActivity(first) == LoginRegisterActivity::class.java.name })
        assertTrue(decode("is_agree_privacy", false))
        assertEquals(1, App.isAdInitComplete.value)

        signIn()
        // The number of dialogs shown so far is taken before the second start, so the final assert
        // proves that no new popup appeared.
        val dialogs = ShadowDialog.getShownDialogs().size
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // R.id.main gaining any child is the evidence that the splash ad was attached; only after
        // that does the splash go on to MainActivity.
        assertTrue("the splash ad shows", idleUntil { next.findViewById<ViewGroup>(R.id.main).childCount > 0 })
        assertTrue(idleUntil { nextActivity(next) == MainActivity::class.java.name })
        assertEquals("no second consent popup", dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun registerWithImageCaptchaSmsCodeAndInviteCode() {
        val a = loginScreen(2)
        val answer = captcha()
        a.type(R.id.edit_phone_num, "13900000001")
        // Requests the register SMS. Its code is later picked from backend.outbox by number and
        // event, so other messages sent during the test do not interfere.
        a.tap(R.id.tv_get_captcha)
        assertTrue(awaitToast("验证码发送成功"))
        a.type(R.id.et_code, "pass1234")
        // The repeat password differs from the first by one character, so the first submit must be
        // refused with the mismatch toast.
        a.type(R.id.et_repwd, "pass1235")
        a.type(R.id.et_pay_pwd, "654321")
        a.type(R.id.et_captcha, answer)
        a.type(R.id.et_sms, backend.outbox.last { it.mobile == "13900000001" && it.event == "register" }.code)
        a.tap(R.id.cb_read)
        nextToast()
        a.tap(R.id.btn_submit)
        assertTrue(awaitToast("两次输入的密码不一致"))
        // The SMS code is not used up by the refusal; the image captcha is.
        a.tap(R.id.ivVerifyCode)
        // The refused submit spent the image captcha, so a new image is requested and
        // captcha(answer) waits until its answer differs from the spent one.
        a.type(R.id.et_captcha, captcha(answer))
        a.type(R.id.et_repwd, "pass1234")
        // Lets the 600 ms tap guard on the submit button expire.
        Thread.sleep(650)
        a.tap(R.id.btn_submit)
        assertTrue(idleUntil { nextActivity(a) == MainActivity::class.java.name })
        assertEquals("13900000001", UserCenter.getUserData()!!.userinfo.mobile)
        // The new account is the last row in users; its parent_id is 1, the seeded member, even
        // though the invite field was left blank.
        val created = backend.table("users").last().asJsonObject
        assertEquals("the blank invite field sends the seeded user's code", 1, created.get("parent_id").asInt)
    }

    @Test
    fun registerRefusesMissingFieldsAndWrongCodes() {
        val a = loginScreen(2)
        // Each submit sleeps past the tap guard, calls nextToast, taps and idles, so toast()
        // afterwards reads that submit's answer.
        val submit = { Thread.sleep(650); nextToast(); a.tap(R.id.btn_submit); idle() }
        // With nothing filled in, the agreement check is the first to refuse.
        submit()
        assertEquals("请先阅读并同意用户协议和隐私政策", toast())
        a.tap(R.id.cb_read)
        // Phone, password and a captcha are filled, while the SMS field stays blank.
        a.type(R.id.edit_phone_num, "13900000002"); a.type(R.id.et_code, "pass1234"); a.type(R.id.et_captcha, "1")
        submit()
        assertEquals("an empty SMS code has its own message", "请输入短信验证码", toast())
        a.type(R.id.et_sms, "0000"); a.type(R.id.et_repwd, "pass1234"); a.type(R.id.et_pay_pwd, "654321")
        // Types whichever of 1111 and 2222 is not the real answer: if the answer is 1111 it types
        // 2222, otherwise 1111.
        a.type(R.id.et_captcha, if (captcha() == "1111") "2222" else "1111")
        submit()
        assertTrue(awaitToast("图形验证码错误"))
        a.tap(R.id.ivVerifyCode)
        // A fresh image answered correctly leaves 0000 as the only fault, and no code was sent to
        // this number.
        a.type(R.id.et_captcha, captcha(backend.lastCaptcha))
        submit()
        assertTrue("no code was sent to that number", awaitToast("短信验证码错误"))
        // None of the refused attempts signed anyone in.
        assertTrue(UserCenter.getUserData() == null)
    }

    @Test
    fun forgotPasswordSetsANewOneThatLogsIn() {
        val a = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        a.type(R.id.edit_phone_num, "13800000000")
        // Only the phone is filled, so the form refuses before any request is made.
        a.tap(R.id.btn_submit)
        assertEquals("所有选项为必填项", toast())
        nextToast()
        a.tap(R.id.tv_code)
        assertTrue(awaitToast("发送成功"))
        // The reset code is the newest outbox entry with the event resetpwd.
        a.type(R.id.et_code, backend.outbox.last { it.event == "resetpwd" }.code)
        a.type(R.id.et_pwd, "newpass99")
        // Unequal entries are refused with the mismatch toast; the same code then succeeds once
        // they match.
        a.type(R.id.et_pwd_again, "newpass98")
        Thread.sleep(650); nextToast(); a.tap(R.id.btn_submit)
        assertEquals("两次输入的密码不一致", toast())
        a.type(R.id.et_pwd_again, "newpass99")
        Thread.sleep(650); nextToast(); a.tap(R.id.btn_submit)
        assertTrue(awaitToast("修改成功"))

        val login = loginScreen()
        // abc12345 is the password used before the reset, so this login must now fail.
        login.type(R.id.edit_phone_num, "13800000000"); login.type(R.id.et_code, "abc12345")
        login.type(R.id.et_captcha, captcha()); login.tap(R.id.cb_read); nextToast(); login.tap(R.id.btn_submit)
        assertTrue("the old password no longer logs in", awaitToast("账号或密码错误"))
        // The new password must sign in.
        signIn(password = "newpass99")
    }

    @Test
    fun newerVersionOnTheServerIsOfferedAndDownloaded() {
        // Raising the server's versionCode to 2 makes the login screen offer the update dialog,
        // which shows V1.7.6.
        backend.db.getAsJsonObject("version").addProperty("versionCode", 2)
        loginScreen()
        assertTrue(idleUntil { dialog()?.findViewById<TextView>(R.id.tv_version)?.text == "V1.7.6" })
        dialog()!!.tap(R.id.btn_submit)
        // The download is saved in filesDir as app-release.apk, and its body must equal the JSON
        // of the version record.
        val apk = File(App.CONTEXT.filesDir, "app-release.apk")
        assertTrue(idleUntil { apk.length() > 0 })
        assertEquals(backend.db.getAsJsonObject("version").toString(), apk.readText())
    }

    @Test
    fun aDownloadAnsweredWithAnErrorStatusFails() {
        // A local HTTP server on a free loopback port (port 0 lets the system choose) that answers
        // 404 with a short body on every path.
        val files = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        files.createContext("/") { ex -> "not found".toByteArray().let { ex.sendResponseHeaders(404, it.size.toLong()); ex.responseBody.use { o -> o.write(it) } } }
        files.start()
        // Capacity-1 queue holding the code the download callback reports; it is polled from the
        // test thread.
        val answer = java.util.concurrent.ArrayBlockingQueue<Int>(1)
        HttpClient.download("http://127.0.0.1:${files.address.port}/files/gone.apk", App.CONTEXT.filesDir.path) { code, _ -> answer.add(code) }
        assertTrue(idleUntil(10) { answer.isNotEmpty() })
        // An error status is reported as -1 and leaves no file named after the URL's last path
        // segment.
        assertEquals(-1, answer.peek())
        assertTrue(!File(App.CONTEXT.filesDir, "gone.apk").exists())
        files.stop(0)
    }

    @Test
    fun tokenGoesOutWithEveryCallAndTheServerChecksCodes() = runBlocking {
        // No one is signed in yet, so the call is answered with NOT_SIGNED_IN.
        val signedOut = HttpClient.api.refreshUserInfo()
        assertEquals(NOT_SIGNED_IN, signedOut.code)
        // The server checks the number against its users for each event: register refuses a known
        // number and resetpwd refuses an unknown one.
        assertEquals("该手机号已注册", HttpClient.api.sendSmsCode("register", "13800000000").msg)
        assertEquals("该手机号未注册", HttpClient.api.sendSmsCode("resetpwd", "13900000009").msg)
        HttpClient.api.sendSmsCode("register", "13900000003")
        // The code just sent to the still unregistered number; offering it for resetpwd is
        // refused, because the number is not registered.
        val registerCode = backend.outbox.last().code
        assertEquals("a register code can't reset a password", "该手机号未注册",
            HttpClient.api.resetpwd(registerCode, "13900000003", "whatever1").msg)
        signIn()
        val refreshed = HttpClient.api.refreshUserInfo()
        assertEquals(1, refreshed.code)
        // After signIn the refreshed user info echoes the token that UserCenter holds.
        assertEquals(UserCenter.getToken(), refreshed.data.userinfo.token)
    }
}
