/*
 * Holds one order's fields: timestamps as text, nullable goods and shop, and payment data. Only
 * state is var, so it can change in place without copying the object.
 */
package cd.lezhongsh.yx.data.bean

data class OrderBean(
    val createtime_text: String,
    val dealtime_text: String,
    val delivertime_text: String,//手动确认
    val djs: Int,
    val goods: List<Good>?,
    val id: Int,//342
    val jiang: String,
    val miao: Int,
    val order_type: Int,//1
    val pay: Pay,
    val paymenttime: Any,
    val paymenttime_text: String,
    val shop: Shop?,
    val shop_id: Int,//12
    var state: Int,//已评论1 未评论0
    val taketime_text: String,
    val tuan: Int,
    val ziti: Int,
    val zm: Int
)
