/*
 * Plain category record of id, name and pid, with no behaviour.
 */
package cd.lezhongsh.yx.data.bean

data class Category(
    val id: Int,
    val name: String,
    val pid: Int
)
