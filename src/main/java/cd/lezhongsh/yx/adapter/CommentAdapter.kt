/*
 * Binds each comment row: the author's avatar and nickname, the suk text, the content, a formatted
 * time and a horizontal strip of the comment's images. Rows are recycled, so every bind resets the
 * strip's visibility. Each strip keeps one nested ContentAdapter in its RecyclerView tag and only
 * swaps that adapter's list. Tapping an image opens MXImgShowActivity with that single image.
 * LoadMoreModule lets the screen page in more comments through this adapter.
 */
package cd.lezhongsh.yx.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.CommentBean
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.toDateTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mx.imgpicker.app.MXImgShowActivity

class CommentAdapter :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_comment),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CommentBean) {
        // Avatar and nickname are written only when a user is attached to the comment.
        item.user?.let {
            loadImage(it.avatar, holder.getView(R.id.iv_comment))
            holder.getView<TextView>(R.id.tv_name).text = it.nickname
        }
        holder.getView<TextView>(R.id.tv_product).text = item.suk
        holder.getView<TextView>(R.id.tv_content).text = item.content
        // A createtime of 0 shows an empty date. Any other value is multiplied by 1000 before
        // formatting, so 1700000000 becomes 1700000000000.
        holder.getView<TextView>(R.id.tv_date).text = if (item.createtime == 0L) {
            ""
        } else {
            (item.createtime * 1000).toDateTime("yyyy-MM-dd HH:mm")
        }
        // A recycled row may have shown another comment's images.
        holder.setGone(R.id.rv_imgs, item.images.isNullOrEmpty())
        item.images?.let {
            if (it.isNotEmpty()) {
                val rv = holder.getView<RecyclerView>(R.id.rv_imgs)
                rv.visibility = View.VISIBLE
                // The image adapter is created once per view and kept in the tag for reuse
                if (rv.tag == null) {
                    rv.layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    rv.adapter = ContentAdapter().apply {
                        setList(item.images)
                        rv.tag = this
                    }
                    // The row is reused for other comments, so the image is read from the adapter.
                    (rv.adapter as ContentAdapter).setOnItemClickListener { adapter, view, position ->
                        MXImgShowActivity.open(context, mutableListOf(adapter.getItem(position) as String))
                    }
                } else {
                    (rv.tag as ContentAdapter).setList(item.images)
                }
            }
        }
    }


}
