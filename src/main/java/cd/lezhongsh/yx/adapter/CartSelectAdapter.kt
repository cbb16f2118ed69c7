/*
 * Renders a shopping cart as sections: header rows show a store's name and checkbox, and item rows
 * show a product's image, specs, price and a quantity stepper. Pressing minus or plus changes the
 * item's number and marks it checked. It then reports the row's adapter position to the listener
 * set through setCountUpdateListener, if one was set.
 */
package cd.lezhongsh.yx.adapter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.CartBean
import cd.lezhongsh.yx.ext.click
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.setPriceStyle
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CartSelectAdapter : BaseSectionQuickAdapter<CartBean, BaseViewHolder>(R.layout.item_cart_header, R.layout.item_cart) {
    override fun convert(holder: BaseViewHolder, item: CartBean) {
        // needConner picks a background with rounded bottom corners. Otherwise the drawable is
        // cleared and plain white is set, so a recycled row does not keep the rounded background.
        if (item.needConner) holder.itemView.background = context.getDrawable(R.drawable.shape_bg_bottom_white_radius_10)
        else {
            holder.itemView.background = null
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
        holder.getView<ImageView>(R.id.iv_good).loadImage(
            "http://images.example${item.image}",
            context.dip2px(10))
        holder.getView<TextView>(R.id.tv_good_name).text = item.title
        // Joins the sku's difference values with a dash, e.g. ["Red", "L"] gives "规格：Red-L". With
        // no sku or no difference, only the label is shown.
        holder.getView<TextView>(R.id.tv_specs).text = "规格：${item.sku?.difference?.joinToString("-") ?: ""}"
        item.sku?.apply {

            // With a cash part, the points shown are price minus cost divided by 10, e.g. price
            // 500 and cost 20 give "20现金" and "498积分". Otherwise the cash text is cleared and the
            // full price is shown as points.
            if (this.cost > 0) {
                setPriceStyle(holder.getView(R.id.tv_cash), "${this.cost}现金")
                setPriceStyle(holder.getView(R.id.tv_integral), "${this.price - this.cost / 10}积分")
            } else {
                holder.getView<TextView>(R.id.tv_cash).text = ""
                setPriceStyle(holder.getView(R.id.tv_integral), "${this.price}积分")
            }
        } ?: apply {
            holder.getView<TextView>(R.id.tv_cash).text = ""
            holder.getView<TextView>(R.id.tv_integral).text = ""
        }
        holder.getView<CheckBox>(R.id.cb_cart).isChecked = item.checked
        // Both click handlers capture this count, which starts from the bound item's number on
        // each bind.
        var count = item.number
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        tvCount.text = "$count"

        holder.getView<TextView>(R.id.tv_delete).click {
            count -= 1
            // Minus never goes below 1: pressed at 1, it computes 0 and resets to 1, yet it still
            // checks the item and notifies the listener.
            if (count <= 0) count = 1
            tvCount.text = "$count"
            item.number = count
            if (!item.checked) item.checked = true
            countUpdateListener?.invoke(holder.adapterPosition)
        }

        holder.getView<TextView>(R.id.tv_add).click {
            count += 1
            tvCount.text = "$count"
            item.number = count
            if (!item.checked) item.checked = true
            countUpdateListener?.invoke(holder.adapterPosition)
        }
    }

    fun setCountUpdateListener(listener: (index: Int) -> Unit) {
        countUpdateListener = listener
    }

    override fun convertHeader(holder: BaseViewHolder, item: CartBean) {
        holder.getView<CheckBox>(R.id.cb_store).isChecked = item.checked
        holder.getView<TextView>(R.id.tv_name).text = item.shop_name
    }

    private var countUpdateListener: ((index: Int) -> Unit)? = null
}
