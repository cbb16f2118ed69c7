/*
 * Holds one logged change as immutable fields: before and after are strings, change_money and
 * now_money are Float, and createtime is Long.
 */
package cd.lezhongsh.yx.data.bean

data class MoneyLogBean(
    val after: String,
    val before: String,
    val score: String,
    val btime: Int,
    val createtime: Long,
    val id: Int,
    val memo: String,
    val change_money: Float,
    val now_money: Float,
    val money: String,
    val service_ids: String,
    val status: Int,
    val type: String,
    val user_id: Int
)
