/*
 * Immutable payment record with data-class equality; ids are Strings except user_id, and
 * createtime and updatetime are Int.
 */
package cd.lezhongsh.yx.data.bean

data class PayBean(
    val charges: Float,
    val charges_bi: String,
    val cost: Float,
    val coupon_price: Float,
    val createtime: Int,
    val discount_price: Float,
    val freight_price: Float,
    val id: String,
    val number: Int,
    val order_gongxian: Int,
    val order_id: String,
    val order_no: String,
    val order_price: String,
    val order_settle: Float,
    val pay_no: String,
    val price: Float,
    val price_jf: Float,
    val shop_id: String,
    val updatetime: Int,
    val user_id: Int
)
