/*
 * Read-only record of three Float values: jiantui, team and zhitui.
 */
package cd.lezhongsh.yx.data.bean

data class Today(
    val jiantui: Float,
    val team: Float,
    val zhitui: Float
)
