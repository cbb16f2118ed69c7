/*
 * Gathers app-wide helpers: throttled custom toasts, price text styling with spans, view click
 * throttling, formatting, a coroutine countdown, reward-ad launch, and image loading from base64
 * or remote paths. Toast calls share the mutable lastToastTime, so all toasts across the app are
 * throttled together. Click throttling keeps its per-view state in view tags rather than in
 * fields. loadImage picks a decoder by inspecting the path text and then hands the result to
 * ImageView.loadImage overloads.
 */
package cd.lezhongsh.yx.ext

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cd.lezhongsh.yx.App
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.tabfive.WebViewDetailFragment

import com.caverock.androidsvg.PreserveAspectRatio
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.lzy.client.adg.LzAdSdk
import com.lzy.client.adg.LzRewardVideoAdListener
import com.lzy.client.adg.config.ad.LzRewardConfig

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import org.json.JSONObject

/**
 * Lazily bound to the application's main looper so that toasts requested from background threads
 * can be posted to the UI thread.
 */
val mainHandler by lazy { Handler(App.CONTEXT.mainLooper) }

fun showToast(content: String) {
    if (TextUtils.isEmpty(content)) {
        return
    }
    // The window is global and a skipped toast is dropped, not queued. For example, a toast at t=0
    // shows, one at t=5000 is discarded, and one at t=6000 shows.
    if ((System.currentTimeMillis() - lastToastTime) < 6000) {
        return
    }
    // The timestamp is written before the thread check, so a toast posted from a background thread
    // already counts toward the window.
    lastToastTime = System.currentTimeMillis()
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        asToastView(content)
    } else {
        mainHandler.post {
            asToastView(content)
        }
    }
}

/**
 * Builds the toast view by hand with an orange rounded background and white text, then shows it
 * centred with the long duration.
 */
fun asToastView(content: String) {
    val tv = TextView(App.CONTEXT).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        text = content
        gravity = Gravity.TOP
        setPadding(36, 36, 36, 36)
        background = App.CONTEXT.getDrawable(R.drawable.shape_orange_corner_15)
        setTextColor(Color.WHITE)
    }
    Toast(App.CONTEXT).apply {
        duration = Toast.LENGTH_LONG
        setGravity(Gravity.CENTER, 0, 0)
        view = tv
    }.show()
}

/**
 * Shared by every showToast caller and read or written without synchronisation.
 */
var lastToastTime: Long = 0

/**
 * Shrinks everything from the first '.' to the end to 70% size. For "12.50", ".50" is shrunk and
 * "12" keeps its size. Text with no '.' is set unstyled.
 */
fun setPriceStyle(textView: TextView, content: String) {
    if (TextUtils.isEmpty(content)) {
        return
    }
    val span = SpannableString(content)
    var start: Int = -1
    for (i in content.indices) {
        if (content[i] == '.') {
            start = i
            break
        }
    }
    if (start < 0 || start > content.length) {
        textView.setText(span)
        return
    }
    span.setSpan(RelativeSizeSpan(0.7f), start, span.length, SPAN_INCLUSIVE_EXCLUSIVE)
    textView.setText(span)
}

/**
 * Styles a "price+price" string, or falls back to single-price styling when there is no '+'. The
 * '+' takes the given colour, which defaults to black.
 */
fun setMixedPriceStyle(textView: TextView, content: String, color: Int = Color.BLACK) {
    if (TextUtils.isEmpty(content)) {
        return
    }
    val span = SpannableString(content)
    try {
        if (content.contains("+")) {
            var start = -1
            for (i in content.indices) {
                if (content[i] == '.') {
                    start = i
                    break
                }
            }
            val plusStart = content.indexOf("+")
            // For "1.20+3.50", the span from the first '.' up to '+' is shrunk (when that '.' comes
            // before '+'), '+' gets the colour, and the span from the last '.' to the end is shrunk.
            // If setSpan throws, the catch still lets the text be set with whatever spans were
            // already applied.
            if (start in 0 until plusStart) span.setSpan(RelativeSizeSpan(0.7f), start, plusStart, SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(
                ForegroundColorSpan(color),
                plusStart,
                plusStart + 1,
                SPAN_INCLUSIVE_EXCLUSIVE
            )

            // This scan runs backwards, so start ends up at the last '.', which belongs to the
            // price after '+'.
            start = -1
            for (i in content.length - 1 downTo 0) {
                if (content[i] == '.') {
                    start = i
                    break
                }
            }
            span.setSpan(RelativeSizeSpan(0.7f), start, content.length, SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            var start: Int = -1
            for (i in content.indices) {
                if (content[i] == '.') {
                    start = i
                    break
                }
            }
            if (start > content.length) {
                return
            } else {
                span.setSpan(RelativeSizeSpan(0.7f), start, span.length, SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    textView.setText(span)
}

fun Context.packageInfo(): PackageInfo {
    return packageManager.getPackageInfo(packageName, 0)
}

/**
 * On API 28 and later, the long version code is narrowed to Int, which keeps only its low 32 bits.
 */
fun Context.versionCode(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo().longVersionCode.toInt()
    } else {
        packageInfo().versionCode
    }
}

fun Context.copy(content: String) {
    val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    manager.setPrimaryClip(ClipData.newPlainText(null, content))
}

fun Context.color(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * Null or empty input yields an empty string instead of a Spanned. Otherwise the legacy HTML mode
 * is used.
 */
fun String?.htmlToSpanned(): CharSequence {
    return if (this.isNullOrEmpty()) {
        ""
    } else {
        HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}

/**
 * View点击扩展
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

/**
 * Stores the delay on the view itself, so calling this again on the same view replaces the earlier
 * delay for that view.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

/**
 * When the tag is unset, the -601 default is far below the current time, so the first click on a
 * view always passes.
 */
var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
    set(value) {
        setTag(1123460103, value)
    }
var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) {
        setTag(1123461123, value)
    }

/**
 * The last time is updated even when a click is rejected. With a 600 ms delay, taps at 0, 400 and
 * 800 run only the first, because 800-400 is under 600.
 */
fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val flag = currentTime - triggerLastTime >= triggerDelay
    this.triggerLastTime = currentTime
    return flag
}

fun View.hideSoftInput() {
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Long.toDateTime(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

fun Context.getScreenHeight(): Int {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    return display.height
}

/**
 * Rounds to the nearest pixel. At density 2.75, 10 dip gives 27.5 + 0.5 = 28 px.
 */
fun Context.dip2px(dip: Int): Int {
    return (dip * resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * Zero returns "0.0" rather than "0.00". Other values are rounded to two places by DecimalFormat,
 * so 1.005f may print as "1.00" or "1.01" depending on the float's binary value.
 */
fun Float.twoDigit(): String {
    if (this == 0F) {
        return "0.0"
    }
    val decimalFormat = DecimalFormat("0.00")
    return decimalFormat.format(this)
}
fun Float.fourDigit(): String {
    if (this == 0F) {
        return "0.0"
    }
    val decimalFormat = DecimalFormat("0.0000")
    return decimalFormat.format(this)
}

/**
 * @param onEnd 倒计时结束
 * @param onStart 倒计时开始，但会比第一次 tick 早执行
 */
fun countDownCoroutine(
    duration: Int,
    interval: Int = 1,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Job {
    // Both arguments must be positive. Zero or a negative value throws before any flow is built.
    if (duration <= 0 || interval <= 0) {
        throw IllegalArgumentException("duration or interval can not less than zero")
    }
    return flow {
        // Counts down inclusively to zero in steps. With duration 10 and interval 3, it emits 10,
        // 7, 4, 1 and stops, because the next value would be below zero.
        for (i in duration downTo 0 step interval) {
            emit(i)
            // The delay also runs after the final value, so onEnd fires one interval after the
            // last tick.
            delay(1000L * interval)
        }
    }.onEach { onTick.invoke(it) }
        .onStart { onStart?.invoke() }
        .onCompletion { if (it == null) onEnd?.invoke() }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}

/**
 * Opens WebViewDetailFragment inside DecorateActivity, passing a content id and a title in the
 * bundle.
 */
fun Context.openPrivacy() {
    val bundle = Bundle()
    bundle.putInt("id", 120)
    bundle.putString("title", "隐私政策")
    DecorateActivity.start(this, WebViewDetailFragment::class.java, bundle)
}

fun Context.openUserProtocol() {
    val bundle = Bundle()
    bundle.putInt("id", 119)
    bundle.putString("title", "用户协议")
    DecorateActivity.start(this, WebViewDetailFragment::class.java, bundle)
}

fun Activity.signRewardAd(type: Int, callBack: (code: Int, msg: String) -> Unit) {
    val extraObj = JSONObject()
    extraObj.put("type", type)
    // If there is no user data, calling toString on the null id yields the text "null" as the user
    // id.
    val config = LzRewardConfig.Builder().userId(
        UserCenter.getUserData()?.userinfo?.user_id.toString()
    ).extra(extraObj.toString()).build()
    // The callback gets -1 on close and 200 with the reward id on reward. An error is logged and
    // gets -1 too, so a caller's button comes back.
    LzAdSdk.getInstance().loadRewardAd(this, "102917668", false, config, object : LzRewardVideoAdListener{
        override fun onAdClick(adId: String?) {
            logError("点击了广告")
        }

        override fun onAdClose(adId: String?) {
            logError("广告被close")
            callBack(-1, "")
        }

        override fun onAdLoad(adId: String?) {
        }

        override fun onAdShow(adId: String?) {
        }

        override fun onError(adId: String?, code: Int, message: String?) {
            logError("签到视频广告onError loadRewardAd adId: ${adId} , code: ${code} , message: ${message}")
            callBack(-1, "")
        }

        override fun onReward(adId: String?, id: String) {
            callBack(200, id)
        }

        override fun onVideoCached(adId: String?) {
        }

        override fun onVideoComplete(adId: String?) {
        }
    })
}

/**
 * Expects a data-URI style string and decodes only the part between the first and second comma.
 * Decoding failures from Base64 or BitmapFactory are not caught here.
 */
fun String?.convertBase64ToBitmap(): Bitmap? {
    this ?: return null
    if (this.isEmpty()) {
        return null
    }else{
        val decodedImage = Base64.decode(this.split(",")[1], Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.size)
    }
}

fun String?.convertBase64ToDrawable(): Drawable? {
    this ?: return null
    if (this.isEmpty()) {
        return null
    } else {
        // Without a comma, indexOf returns -1, so startIndex is 0 and the whole string is decoded.
        val startIndex = this.indexOf(",") + 1
        val base64ImageData = this.substring(startIndex)
        val decodedImage = Base64.decode(base64ImageData, Base64.NO_WRAP)
        // The decoded bytes are read as UTF-8 SVG markup and rendered to a Picture, aligned by
        // PreserveAspectRatio.BOTTOM.
        val svg = SVG.getFromString(decodedImage.decodeToString())
        var renderOptions = RenderOptions.create()
        renderOptions.preserveAspectRatio(PreserveAspectRatio.BOTTOM)
        val picture = svg.renderToPicture(renderOptions)
        return PictureDrawable(picture)
    }
}

fun loadImage(path: String?, iv: ImageView?) {
    // Null or empty paths return early, so the view keeps whatever it showed before.
    if (path?.isNotEmpty() != true) {
        return
    }
    // The SVG check comes first and PNG second. Any other base64 type falls through to the URL
    // branch below.
    if (path.contains("svg+xml;base64")) {
        val drawable = path.convertBase64ToDrawable()

        if (drawable != null && iv != null) {
            iv.loadImage(drawable, 0, true)
        }
    } else if (path.contains("png;base64")) {
        val bitmap = path.convertBase64ToBitmap()
        if (bitmap != null && iv != null) {
            iv.loadImage(bitmap, 0, true)
        }
    } else {
        if (path.startsWith("http")) {
            iv?.loadImage(path, 0, true)
        } else {
            // A path that does not start with "http" is treated as relative and prefixed with the
            // fixed image host.
            iv?.loadImage("http://image-bucket.example" + path, 0, true)
        }
    }
}

// Logging is a no-op.
fun logError(content: String) {
}

fun logInfo(content: String) {
}
