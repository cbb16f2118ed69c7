/*
 * Immutable record for one invitation that links user_id to new_user_id, with reward amounts held
 * as Strings.
 */
package cd.lezhongsh.yx.data.bean

/**
 * active_time and recent_sendtime are typed Any, so their values need a type check before use.
 */
data class Invite(
    val active_time: Any,
    val createtime: Int,
    val id: Int,
    val new_user_id: Int,
    val recent_sendtime: Any,
    val recent_tasktime: Int,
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
