/*
 * Supplies banner pages, one full-size ImageView per page, each filled with its BannerBean's
 * image. onCreateHolder builds the view in code, with no layout file. ImageHolder keeps that view
 * as its imageView, so the cast in its init always receives an ImageView.
 */
package cd.lezhongsh.yx.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.data.bean.BannerBean
import cd.lezhongsh.yx.ext.loadImage
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter protected constructor() : BannerAdapter<BannerBean, ImageAdapter.ImageHolder>(
    null
) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // FIT_XY stretches the image to fill the whole page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY)
        return ImageHolder(imageView)
    }

    /**
     * Nothing is bound when the holder or its imageView is null.
     */
    override fun onBindView(holder: ImageHolder?, data: BannerBean?, position: Int, size: Int) {
        holder?.let {
            it.imageView?.let {imageView ->
                imageView.loadImage(data!!.image)
            }

        }
    }


    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView? = null

        init {
            imageView = view as ImageView
        }
    }
}
