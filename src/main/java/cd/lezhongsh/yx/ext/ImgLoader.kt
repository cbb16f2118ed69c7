/*
 * Loads any source Glide accepts into an ImageView with a 300 ms cross-fade, using options from
 * requestOptions: rounded corners, the launcher drawable for loading, error and null sources, and
 * optional circle cropping.
 */
package cd.lezhongsh.yx.ext

import android.annotation.SuppressLint
import android.widget.ImageView

import cd.lezhongsh.yx.GlideApp
import cd.lezhongsh.yx.R

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

fun ImageView.loadImage(url: Any? = null, cornersRadius: Int = 24, isCircle: Boolean = false) {
    // Cross-fade enabled lets the placeholder fade out while the loaded image fades in.
    val drawableFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
    GlideApp.with(this).load(url).apply(requestOptions(cornersRadius, isCircle))
        .transition(DrawableTransitionOptions.with(drawableFactory)).into(this)
}

/**
 * The values returned by the option calls are ignored, because each call changes options in place.
 */
@SuppressLint("CheckResult")
fun requestOptions(cornersRadius: Int, isCircle: Boolean):
        RequestOptions {
    val options = RequestOptions()
    // A radius of 0 or less skips rounding; the default is 24.
    if (cornersRadius > 0) options.transform(RoundedCorners(cornersRadius))
    options.placeholder(R.drawable.ic_launcher_foreground)
    options.error(R.drawable.ic_launcher_foreground)
    options.fallback(R.drawable.ic_launcher_foreground)
    if (isCircle) {
        options.circleCrop()
    }
    return options
}
