/*
 * Pairs a goods id with its Goods object, which may be absent.
 */
package cd.lezhongsh.yx.data.bean

data class LikeGoodBean(
    val goods_id: Int,
    val goods: Goods?
)
