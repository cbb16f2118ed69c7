/*
 * Carries a hash with block_height, ordersn and transfer details, all strings.
 */
package cd.lezhongsh.yx.data.bean

data class FlashHashRequest(
    val hash: String,
    val block_height: String,
    val ordersn: String,
    val transfer_num: String,
    val transfer_out_address: String
)
