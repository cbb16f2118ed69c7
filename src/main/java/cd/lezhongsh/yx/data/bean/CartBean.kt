/*
 * Holds one cart list row with shop, goods, SKU, quantity and checked state.
 */
package cd.lezhongsh.yx.data.bean

import com.chad.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * isHeader fulfils SectionEntity, so a sectioned adapter can treat this row as a header or an
 * item.
 */
data class CartBean(
    override var isHeader: Boolean,
    val cart: Boolean,
    var goods_id: Int = 0,
    var image: String? = "",
    var number: Int,
    val shop_id: Int,
    val shop_name: String,
    val sku_id: Int,
    val sum: Float,
    val sku: Sku?,
    var title: String? = "",
    var checked: Boolean,
    var needConner: Boolean//是否需要显示角角
) : SectionEntity, Serializable
