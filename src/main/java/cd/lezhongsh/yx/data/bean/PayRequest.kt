/*
 * Bundles zm, the order and PayJFBean payment settings into one request.
 */
package cd.lezhongsh.yx.data.bean

data class PayRequest(
        val zm: Int,
        val order: PayOrderBean,
        val pay_jf: PayJFBean
)
