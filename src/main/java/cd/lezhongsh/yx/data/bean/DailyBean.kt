/*
 * Holds one daily reward record for a user, with reward amounts, send progress and state.
 */
package cd.lezhongsh.yx.data.bean

/**
 * recent_tasktime is typed Any, so callers must check its runtime type before using it.
 */
data class DailyBean(
    val active_time: Long,
    val createtime: Long,
    val id: Int,
    val mobile: String,
    val item_id: Int,
    val item_type: Int,
    val recent_sendtime: Int,
    val recent_tasktime: Any,
    val reward_money: String,
    val reward_score: String,
    val send_progress: Int,
    val send_reward_money: String,
    val send_reward_score: String,
    val send_times: Int,
    val state: Int,
    val state_text: String,
    val summary: String,
    val realname: String,
    val user_id: Int
)
