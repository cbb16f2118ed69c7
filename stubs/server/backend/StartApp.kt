// Host stand-in for the README's start command: there is no device here, so Robolectric hosts the app. It starts the
// backend replacement, points the app at it, launches the activity the manifest names as launcher, follows the screens
// it opens, and leaves a PNG of the screen it reaches (target/screen.png) and that screen's visible text on the console.
package backend

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = Backend().start()
        System.setProperty("app.host", backend.host)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", backend.host.substringAfterLast(':').substringBefore('/'))
        val manifest = File("src/main/AndroidManifest.xml").readText()
        val name = Regex("<activity[^>]*?android:name=\"([^\"]+)\"((?!</activity>).)*?android.intent.category.LAUNCHER",
            RegexOption.DOT_MATCHES_ALL).find(manifest)!!.groupValues[1]
        var activity: Activity = Robolectric.buildActivity(Class.forName("cd.lezhongsh.yx$name") as Class<Activity>).setup().get()
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val screens = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        val root = screens[0]
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (v in screens) {
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.name} (target/screen.png)")
        screens.forEach { printText(it) }
        backend.stop()
    }

    private fun printText(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) println("  " + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) printText(v.getChildAt(i))
    }
}
