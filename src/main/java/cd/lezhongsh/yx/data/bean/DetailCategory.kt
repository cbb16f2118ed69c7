/*
 * Holds a category's id and name, plus an integer pid.
 */
package cd.lezhongsh.yx.data.bean

data class DetailCategory(
    val id: Int,
    val name: String,
    val pid: Int
)
