/*
 * Holds one log entry for a daily reward send, with progress, amounts and the user's identity.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Only realname may be null here.
 */
data class DailyRewardLogBean(
    val accel_reward_money: String,
    val createtime: Int,
    val daily_rewarditem_id: Int,
    val id: Int,
    val is_send: Int,
    val progress: Int,
    val reward_money: String,
    val send_daytime: Int,
    val send_times: Int,
    val summary: String,
    val realname: String?,
    val nickname: String,
    val mobile: String,
    val user_id: Int
)
