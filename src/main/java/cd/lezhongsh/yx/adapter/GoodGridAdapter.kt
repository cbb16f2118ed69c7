/*
 * Binds a product card with its image, title, price line, an optional bonus label and the sold
 * count. When a sku list exists, the price comes from its first SKU; otherwise it comes from the
 * item itself. A zero cost shows the price with the 积分 suffix. A nonzero cost shows the cost with
 * 现金 and reveals the label. The label is hidden at the start of each bind, so a recycled card
 * never keeps another product's label.
 */
package cd.lezhongsh.yx.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.ext.setPriceStyle
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodGridAdapter : BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_good),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: GoodBean) {
        holder.getView<ImageView>(R.id.iv_good).loadImage("https://cdn.example" + item.image, 18)
        holder.getView<TextView>(R.id.tv_good_name).text = item.title
        val tvIntegral = holder.getView<TextView>(R.id.tv_integral)
        val tvLabel = holder.getView<TextView>(R.id.tv_label)
        tvLabel.visibility = View.GONE
        if(item.sku.isNullOrEmpty()) {
            if (item.cost == 0f) {
                setPriceStyle(tvIntegral, "${item.price}积分")
            } else {
                setPriceStyle(tvIntegral, "${item.cost}现金")
                // Worked example: a cost of 14 divides to 2, so the label reads 送, then 2 as
                // formatted by twoDigit, then 企业积分.
                if (item.cost / 7f != 0f){
                    tvLabel.visibility = View.VISIBLE
                    tvLabel.text = "送${(item.cost / 7f).twoDigit()}企业积分"
                }
            }
        } else {
            // Only the first SKU is read; any further SKUs do not affect the card.
            if (item.sku!![0].cost == 0f) {
                setPriceStyle(tvIntegral, "${item.sku!![0].price}积分")
            } else {
                setPriceStyle(tvIntegral, "${item.sku!![0].cost}现金")
                if (item.sku!![0].cost / 7f != 0f){
                    tvLabel.visibility = View.VISIBLE
                    tvLabel.text = "送${(item.sku!![0].cost / 7f).twoDigit()}企业积分"
                }
            }
        }




        holder.getView<TextView>(R.id.tv_sold).text = "已售出${item.sales}件"
    }
}
