/*
 * Cart line record; number is the only mutable field, and sku may be null.
 */
package cd.lezhongsh.yx.data.bean

data class SubmitCart(
    val cost: Float,
    val goods_id: Int,
    val image: String,
    var number: Int,
    val shop_id: Int,
    val shop_name: String,
    val sku_id: Int,
    val sum: Float,
    val title: String,
    val sku: Sku?
)
