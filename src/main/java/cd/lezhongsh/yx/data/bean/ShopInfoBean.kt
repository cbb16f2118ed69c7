/*
 * Pairs a shop id with optional Shops details; callers must handle null.
 */
package cd.lezhongsh.yx.data.bean

data class ShopInfoBean (
    val shop_id:Int,
    val shop:Shops?
)
