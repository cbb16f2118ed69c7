package cd.lezhongsh.yx.ui

import android.content.Intent
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    private fun loginScreen(type: Int = 1) = Robolectric.buildActivity(LoginRegisterActivity::class.java,
        Intent().putExtra("start_type", type)).setup().get()

    @Test
    fun logInWithPasswordAndImageCaptcha() {
        val activity = loginScreen()
        assertTrue("the captcha image is fetched", idleUntil { backend.lastCaptcha.isNotEmpty() })
        activity.type(R.id.edit_phone_num, "13800000000")
        activity.type(R.id.et_code, "abc12345")
        activity.type(R.id.et_captcha, backend.lastCaptcha)
        activity.tap(R.id.cb_read)
        activity.tap(R.id.btn_submit)
        assertTrue(idleUntil { nextActivity(activity) == MainActivity::class.java.name })
        assertEquals("13800000000", UserCenter.getUserData()!!.userinfo.mobile)
        assertTrue(UserCenter.getToken().isNotEmpty())
    }
}
