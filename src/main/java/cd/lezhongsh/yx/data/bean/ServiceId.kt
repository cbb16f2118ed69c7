/*
 * Holds one service entry with its id, name and description, none of them nullable.
 */
package cd.lezhongsh.yx.data.bean

data class ServiceId(
    val description: String,
    val id: Int,
    val name: String
)
