/*
 * Supplies banner pages from a list of image paths. Each page is a full-size ImageView created in
 * onCreateHolder and filled in onBindView by loading the path appended to a fixed image host.
 */
package cd.lezhongsh.yx.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.ext.loadImage
import com.youth.banner.adapter.BannerAdapter

class BannerStringsAdapter(mDatas: MutableList<String>) :
    BannerAdapter<String, BannerStringsAdapter.ImageHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_XY stretches the image to fill the whole page, ignoring its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return ImageHolder(imageView)
    }

    override fun onBindView(
        holder: ImageHolder?,
        data: String?,
        position: Int,
        size: Int
    ) {
        val imageView = holder!!.imageView
        imageView.loadImage("https://images.example${data!!}")
    }

    class ImageHolder (view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view as ImageView
    }
}
