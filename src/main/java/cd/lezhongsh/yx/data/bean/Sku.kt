/*
 * Serializable price and stock record; isSelect is its only mutable field, and difference may be
 * null.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class Sku(
    val cost: Float,
    val difference: List<String>?,
    val id: Int,
    val market_price: Float,
    val price: Float,
    val price_jf: Float,
    val sales: Int,
    val sn: String,
    val state: String,
    val stock: Int,
    var isSelect: Boolean,
    val weigh: Int
):Serializable
