package cd.lezhongsh.yx.data.bean

/**
 * Each field is a count of orders in one state, not an order.
 */
data class Order(
    val customer: Int,//售后数量
    val delive: Int,//待发货
    val evaluate: Int,//待评价
    val pay: Int,//待付款
    val receiving: Int//待收货
)
