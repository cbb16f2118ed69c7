/*
 * Holds invite data: nullable money, team and today sections plus two URL strings.
 */
package cd.lezhongsh.yx.data.bean

data class InviteBean(
	val money: Money?,
	val team: Team?,
	val today: Today?,
	val url: String,
	val new_url: String,
)
