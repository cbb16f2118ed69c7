/*
 * Groups an All value, two separate Task lists and user_id into one read-only record.
 */
package cd.lezhongsh.yx.data.bean

data class TaskBean(
    val all: All,
    val list: List<Task>,
    val list2:List<Task>,
    val user_id: Int
)
