/*
 * Describes one invite task; enabled is an Int here, not a Boolean as in InviteExtTaskBean.
 */
package cd.lezhongsh.yx.data.bean

data class InviteTaskBean(
    val createtime: Int,
    val enabled: Int,
    val id: Int,
	val progress: Int,
    val exttask_id: Int,
    val info: String,
	val name: String,
	val reward_amount: Int,
	val reward_type: Int,
    val take_max: Int,
	val task_type: Int
)
