/*
 * Holds one payment record looked up by order id, as an immutable data class.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Custom, notify_data, openid and pay_time are non-null Any, so callers must cast them to use
 * them.
 */
data class QueryByOrderIdBean(
    val createtime: Int,
    val custom: Any,
    val description: String,
    val id: Int,
    val notify_data: Any,
    val notify_times: Int,
    val openid: Any,
    val order_id: Int,
    val order_no: String,
    val order_type: String,
    val out_trade_no: String,
    val pay_state: Int,
    val pay_time: Any,
    val provider: String,
    val total_fee: Int,
    val trade_no: String,
    val type: String
)
