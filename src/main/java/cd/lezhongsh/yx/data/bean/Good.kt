/*
 * Holds one goods item: cost is a Float, while price, discount and market price are kept as
 * strings.
 */
package cd.lezhongsh.yx.data.bean

data class Good(
    val cost: Float,  // 进货价
    val difference: String,
    val discount: String,  // 折扣
    val fenhong: String,
    val gongxian: String,
    val id: Int,
    val image: String,
    val market_price: String,  // 市场价
    val number: Int,
    val price: String,
    val price_jf: String,
    val refund_status: String,  // 是否退款
    val title: String,
)
