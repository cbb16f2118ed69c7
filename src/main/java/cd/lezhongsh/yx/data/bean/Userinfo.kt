/*
 * Holds one user's account record as a plain value, with every field fixed at construction except
 * money.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Equality, hashing and copy() cover every constructor field, so changing money in place also
 * changes equals and hashCode results; contact_mobile is the only nullable field.
 */
data class Userinfo(
    val address: String,
    val auth: Int,
    val avatar: String,
    val birthday: String,
    val consume_money: Float,
    val contact_mobile: String?,
    val createtime: Long,
    val expires_in: Int,
    val expiretime: Long,
    val gender: Int,
    val group_id: Int,
    val id: Int,
    val jointime: Long,
    val level: String,
    val locallife_money: String,
    val loginip: String,
    val logintime: Long,
    val maxsuccessions: Int,
    val mmoney: Float,
    val cashable_coupon: Float,
    val mobile: String,
    var money: Float,
    val nickname: String,
    val onekey: String,
    val prevtime: Long,
    val score: Float,
    val successions: Int,
    val teamlevel: String,
    val token: String,
    val user_id: Int,
    val username: String,
    val vip: Int
)
