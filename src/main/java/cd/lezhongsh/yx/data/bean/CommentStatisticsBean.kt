/*
 * Holds the counts good, pertinent, poor and total, plus rate kept as a String.
 */
package cd.lezhongsh.yx.data.bean

data class CommentStatisticsBean(
    val figure: Int,
    val good: Int,
    val pertinent: Int,
    val poor: Int,
    val rate: String,
    val total: Int
)
