/*
 * Holds one consume record; its money fields are Strings, and createtime is Int, unlike
 * CommentBean's Long.
 */
package cd.lezhongsh.yx.data.bean

data class ConsumeBean(
    val change_money: String,
    val createtime: Int,
    val id: Int,
    val ltype: Int,
    val memo: String,
    val now_consume_money: String,
    val org_consume_money: String,
    val service_id: Int,
    val user_id: Int
)
