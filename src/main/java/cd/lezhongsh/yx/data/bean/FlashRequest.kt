/*
 * Carries ordersn and status as strings, plus integer order_type and page.
 */
package cd.lezhongsh.yx.data.bean

data class FlashRequest(
    val ordersn: String,
    val status: String,
    val order_type: Int,
    val page: Int
)
