/*
 * Immutable record of five integers plus two strings, nickname and avatar.
 */
package cd.lezhongsh.yx.data.bean

data class AllRankingBean(val id: Int,
val num: Int,
val mid: Int,
val team: Int,
val valid_rs: Int,
val nickname: String,
val avatar: String)
