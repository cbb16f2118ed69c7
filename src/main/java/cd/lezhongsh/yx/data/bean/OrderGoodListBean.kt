/*
 * Pairs an optional address with optional order data and a visibility flag.
 */
package cd.lezhongsh.yx.data.bean

data class OrderGoodListBean (
    val addressData:AddressBean?,
    val orderData: OrderDataBean?,
    val all_visible_range2:Boolean
)
