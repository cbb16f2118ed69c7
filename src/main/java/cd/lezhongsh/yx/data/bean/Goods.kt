/*
 * Immutable record for one goods item, with price held as text and the counts held as integers.
 */
package cd.lezhongsh.yx.data.bean

data class Goods(
    val goodtype: Int,
    val image: String,
    val like: Int,
    val payment: Int,
    val price: String,
    val sales: Int,
    val shop_id: Int,
    val title: String,
    val views: Int
)
