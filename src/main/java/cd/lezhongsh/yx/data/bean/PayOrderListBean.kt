/*
 * Describes one shop's part of an order: coupon, remarks and products.
 */
package cd.lezhongsh.yx.data.bean

data class PayOrderListBean(val coupon_id: Int, val remarks: String, val products: List<Product>, val shop_id: Int)
