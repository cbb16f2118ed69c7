/*
 * Holds a shop's display data: avatar, city, name, integer flags, three float scores and a service
 * id list that may be null.
 */
package cd.lezhongsh.yx.data.bean

data class DetailShop(
    val avatar: String,
    val city: String,
    val isself: Int,
    val like: Int,
    val shop_follow: Int,
    val score_describe: Float,
    val score_logistics: Float,
    val score_service: Float,
    val service_ids: List<ServiceId>?,
    val shopname: String
)
