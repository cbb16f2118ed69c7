/*
 * Holds one created trade's details in read-only properties, with the fee amount kept as a String.
 */
package cd.lezhongsh.yx.data.bean

data class CreateTradeBean(
    val createtime: Int,
    val description: String,
    val order_id: Int,
    val order_no: String,
    val order_type: String,
    val out_trade_no: String,
    val payment: String,
    val provider: String,
    val total_fee: String,
    val trade_no: String,
    val type: String
)
