/*
 * A shipment record for one order: the express company and number, numeric and text timestamps,
 * shop id, and nullable express entries and Kuaidi details.
 */
package cd.lezhongsh.yx.data.bean

data class LogisticsBean(
    val createtime: Int,
    val createtime_text: String,
    val dealtime_text: String,
    val delivertime: Int,
    val delivertime_text: String,
    val express: List<ExpressBean>?,
    val express_name: String,
    val express_no: String,
    val id: Int,
    val kuaidi: Kuaidi?,
    val order_no: String,
    val paymenttime: Any,
    val paymenttime_text: String,
    val shop_id: Int,
    val taketime_text: String
)
