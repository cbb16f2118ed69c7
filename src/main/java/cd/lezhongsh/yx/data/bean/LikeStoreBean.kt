/*
 * Pairs a shop id with its Shops object, which may be absent.
 */
package cd.lezhongsh.yx.data.bean

data class LikeStoreBean(
    val shop_id: Int,
    val shop: Shops?
)
