/*
 * Describes one invitation record with reward and send figures; money and score amounts are
 * strings, and the three time fields are typed Any.
 */
package cd.lezhongsh.yx.data.bean

data class InvitesBean(
	val active_time: Any,
	val createtime: Int,
	val id: Int,
	val mobile: String,
	val new_user_id: Int,
	val realname: String,
	val recent_sendtime: Any,
	val recent_tasktime: Any,
	val reward_money: String,
	val reward_score: String,
	val send_progress: Int,
	val send_reward_money: String,
	val send_reward_score: String,
	val send_times: Int,
	val state: Int,
	val state_text: String,
	val user_id: Int
)
