/*
 * Carries an order's payment amounts and identifiers; price, price_jf and cost are Float values.
 */
package cd.lezhongsh.yx.data.bean

data class GetPayBean(
    val order_type: Int,
    val price: Float,
    val order_no: String,
    val pay_no: String,
    val order_id:String,
    val price_jf:Float,
    val cost:Float
)
