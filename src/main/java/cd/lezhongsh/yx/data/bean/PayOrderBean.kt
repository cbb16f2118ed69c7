/*
 * Groups one order submission's address id, ziti value and per-shop lists.
 */
package cd.lezhongsh.yx.data.bean

data class PayOrderBean(
        val address_id: Int,
        val ziti: Int,
        val lists: List<PayOrderListBean>
)
