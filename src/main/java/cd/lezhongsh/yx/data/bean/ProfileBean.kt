/*
 * Holds one user profile as an immutable data class, with generated equals, hashCode, copy and
 * toString.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Money, mmoney and score are kept as Strings rather than numbers, and no field is nullable.
 */
data class ProfileBean(
    val address: String,
    val auth: Int,
    val avatar: String,
    val contact_mobile: String,
    val id: Int,
    val idcard: String,
    val jointime: Long,
    val mmoney: String,
    val mobile: String,
    val money: String,
    val nickname: String,
    val onekey: String,
    val qq_no: String,
    val realname: String,
    val score: String,
    val username: String,
    val weixin_no: String
)
