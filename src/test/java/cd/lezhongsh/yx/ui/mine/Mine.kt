package cd.lezhongsh.yx.ui.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.int
import backend.obj
import backend.set
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.LoginRegisterActivity
import cd.lezhongsh.yx.ui.MainActivity
import cd.lezhongsh.yx.ui.base.DecorateActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cd.lezhongsh.yx.ext.lastToastTime

/** The text of the toast shown last (the app shows its own text view in a toast). */
fun shown(): String? = ShadowToast.getLatestToast()?.let { (it.view as? TextView)?.text?.toString() } ?: ShadowToast.getTextOfLatestToast()?.toString()

/** Does [action] and waits for the toast [text]. The app drops a toast within 6 s of another: the wait is skipped. */
fun AppTest.expectToast(text: String, action: () -> Unit) {
    Thread.sleep(650) // a tapped view ignores a second tap within 600 ms
    lastToastTime = 0
    ShadowToast.reset()
    action()
    assertTrue("toast $text, shown: ${shown()}", idleUntil { shown() == text })
}

/** A member on the replacement, as registering under [parent] would leave it. */
fun AppTest.addMember(id: Int, mobile: String, parent: Int, nickname: String, mmoney: Float = 0f, auth: Int = 0): JsonObject {
    val u = backend.db.obj("new_user").deepCopy().set("password", "abc12345").set("paypwd", "123456").set("parent_id", parent)
    u.obj("userinfo").set("id", id).set("user_id", id).set("mobile", mobile).set("username", mobile).set("nickname", nickname)
        .set("mmoney", mmoney).set("auth", auth).set("jointime", 1700000000 + id)
    backend.table("users").add(u)
    return u
}

fun AppTest.member(id: Int): JsonObject = backend.table("users").map { it.asJsonObject }.first { it.obj("userinfo").int("id") == id }

/** Opens the screen [from] started last, with the intent it started it with. */
fun AppTest.follow(from: Activity): Activity {
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { idle() }
}

/** The fragment class a DecorateActivity intent shows. */
fun Intent.screen(): Class<*>? = getSerializableExtra(DecorateActivity.FRAGMENT_CLASS) as Class<*>?

fun RecyclerView.tapRow(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

fun RecyclerView.rowTexts(id: Int): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString() }
}

/** Taps the view showing [text] in the dialog (a popup's button or list row). */
fun Dialog.tapText(text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(window!!.decorView)!!.performClick()
}

/** Answers the image picker [from] opened with a picture file, as a person picking one does. */
fun AppTest.pickImage(from: Activity, bytes: ByteArray = byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4)): java.io.File {
    val file = java.io.File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }
    val started = shadowOf(from).nextStartedActivityForResult
    shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
    return file
}

/** Opens the Mine tab of a signed-in app. */
fun AppTest.mineTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.changeTab(4); idle() }

/** Whether [from] has started [screen] (any activity started since the last look). */
fun started(from: Activity, screen: Class<*>) =
    generateSequence { shadowOf(from).nextStartedActivity }.toList().any { it.component?.className == screen.name }
