/*
 * Immutable order-submit values; payNum is the only field with a default, 0.
 */
package cd.lezhongsh.yx.data.bean

data class OrderSubmitBean(
    val price: Float,
    val order_no: String,
    val order_pay_no: String,
    val order_id: List<String>,
    val price_jf: Float,
    val cost: Float,
    val payNum:Int=0
)
