/*
 * Holds three float reward amounts: active, sent and unactive totals.
 */
package cd.lezhongsh.yx.data.bean

data class DailySummary(
    val active_reward_money: Float,
    val send_reward_money: Float,
    val unactive_reward_money: Float
)
