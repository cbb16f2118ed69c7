/*
 * Read-only record of four Float counts plus the levelname string.
 */
package cd.lezhongsh.yx.data.bean

data class Team(
    val all_zhitui: Float,
    val jiantui_count: Float,
    val levelname: String,
    val team: Float,
    val zhitui: Float
)
