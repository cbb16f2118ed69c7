package cd.lezhongsh.yx

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import cd.lezhongsh.yx.adapter.ActivityLifecycleCallbacksAdapter
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.encode
import cd.lezhongsh.yx.ext.lastToastTime
import cd.lezhongsh.yx.utils.DeviceIdUtil
import org.robolectric.android.controller.ActivityController
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs each test against a fresh backend replacement on a free loopback port, which the app is pointed at. */
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start()
        System.setProperty("app.host", backend.host)
        // Plain-http URLs of other hosts (downloads, pictures) reach the replacement as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", backend.host.substringAfterLast(':').substringBefore('/'))
        UserCenter.logout()
        // Each test is a new process to the app: the ad SDK's once-per-process flag starts over, and UserCenter, which
        // stores the device id once per process, finds empty storage.
        com.lzy.client.adg.LzAdSdk::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        encode(UserCenter.DEVICE_ID, DeviceIdUtil.getDeviceUniqueId(App.CONTEXT))
        nextToast()
        // Activities of a test are destroyed after it: app-wide LiveData (login state, ad state) keeps their observers.
        App.CONTEXT.registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksAdapter(onActivityCreated = { a, _ -> opened.add(a) }))
    }

    private val opened = mutableListOf<Activity>()

    @After
    fun stopBackend() {
        opened.forEach { if (!it.isDestroyed) runCatching { ActivityController.of(it).destroy() } }
        Glide.tearDown()
        backend.stop()
    }

    /** Runs [away] with the replacement stopped, then starts it again on its port, with the same data. */
    fun whileServerAway(away: () -> Unit) {
        val port = backend.host.substringAfterLast(':').substringBefore('/').toInt()
        backend.stop()
        away()
        backend.start(port)
    }

    /** Lets the main looper run until [done] holds, for at most [seconds]. */
    fun idleUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The text of the latest toast (the app shows its toasts as a custom view). */
    fun toast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** Lets the next toast show: the app drops toasts within 6 s of the last one, as if that time had passed. */
    fun nextToast() {
        lastToastTime = 0
        ShadowToast.reset()
    }

    /** Waits for a toast with [text] and returns the toasts' texts seen. */
    fun awaitToast(text: String, seconds: Long = 10) = idleUntil(seconds) { toast()?.contains(text) == true }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
    fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()

    /** Signs in through the login screen, as a person does, with the seeded user unless told otherwise. */
    fun signIn(mobile: String = "13800000000", password: String = "abc12345") {
        val login = org.robolectric.Robolectric.buildActivity(cd.lezhongsh.yx.ui.LoginRegisterActivity::class.java).setup().get()
        idleUntil { backend.lastCaptcha.isNotEmpty() }
        login.type(R.id.edit_phone_num, mobile)
        login.type(R.id.et_code, password)
        login.type(R.id.et_captcha, backend.lastCaptcha)
        login.tap(R.id.cb_read)
        login.tap(R.id.btn_submit)
        check(idleUntil { UserCenter.isLogin() }) { "sign-in failed: ${toast()}" }
    }

    /** The activity the app started last from [from]. */
    fun nextActivity(from: Activity) = shadowOf(from).peekNextStartedActivity()?.component?.className
}
