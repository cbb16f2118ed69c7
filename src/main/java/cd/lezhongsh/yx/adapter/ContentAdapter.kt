/*
 * Shows each string item as an image loaded into the row's image view, using the feedback row
 * layout with its remove icon always hidden.
 */
package cd.lezhongsh.yx.adapter

import android.widget.ImageView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ContentAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feed_back) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setGone(R.id.iv_remove, true)
        holder.getView<ImageView>(R.id.image_view).loadImage(item)
    }
}
