/*
 * Holds one flash record as immutable values: amounts, rate and times are strings, while
 * block_height, memo, examine_create_time and transfer_out_address are typed Any.
 */
package cd.lezhongsh.yx.data.bean

data class FlashBean(
    val block_height: Any,
    val create_time: String,
    val end_time: String,
    val examine_create_time: Any,
    val hash: String,
    val id: Int,
    val integral: String,
    val memo: Any,
    val ordersn: String,
    val rate: String,
    val status: Int,
    val transfer_in_address: String,
    val transfer_in_num: String,
    val transfer_out_address: Any,
    val updatetime: String,
    val user_id: Int,
    val view_key: String
)
