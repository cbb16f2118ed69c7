/*
 * Holds one order's details as an immutable data class, with nested address, shop, goods, payment
 * and config beans next to the flat order fields.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Only address, shop, goods and pay are nullable, so callers must null-check them; config is never
 * null, paymenttime and taketime are typed Any, and most times have a paired _text string.
 */
data class GetOrderInfoBean(
    val butie: String,
    val canrefuse: Int,
    val createtime: Long,
    val createtime_text: String,
    val dealtime: String,
    val dealtime_text: String,
    val delivertime: String,
    val delivertime_text: String,
    val express_name: String,
    val express_no: String,
    val freight_type: Int,
    val id: Int,
    val isaddress: Int,
    val order_no: String,
    val order_type: Int,
    val order_type_text: String,
    val paymenttime: Any,
    val paymenttime_text: String,
    val paytype: String,
    val sendtype: String,
    val shop_id: Int,
    val state: Int,
    val taketime: Any,
    val taketime_text: String,
    val buyer_remark: String,
    val tuan: Int,
    val ziti: Int,
    val zm: Int,
    val address: AddressBean?,
    val shop: Shop?,
    val goods: List<Good>?,
    val pay: PayBean?,
    val config: GetOrderConfigBean
)
