/*
 * Holds one label's name, color, description, status, id and timestamps.
 */
package cd.lezhongsh.yx.data.bean

data class Label(
    val color: String,
    val createtime: Int,
    val deletetime: Any,
    val description: String,
    val id: Int,
    val name: String,
    val status: String,
    val updatetime: Int
)
