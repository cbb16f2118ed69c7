/*
 * Immutable holder of order payment figures; every amount is a String, and number an Int.
 */
package cd.lezhongsh.yx.data.bean

data class Pay(
    val actual_payment: String,
    val discount_price: String,
    val freight_price: String,
    val number: Int,
    val order_gongxian: String,
    val order_price: String,
    val price: String
)
