/*
 * Holds one task record as a data class, so equality, hashCode and copy cover every field,
 * including the Any-typed deletetime and the mutable name, num, enabled, content and statusname.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Callers may omit createtime_text, sendday, task_id, content and statusname because they have
 * defaults; content and statusname are the only nullable fields.
 */
data class Task(
    val consume_money: String,
    val createtime_text: String="",
    val createtime: Int,
    val day: Int,
    val sendday:Int=0,
    val deletetime: Any,
    val exchange_conditions: Int,
    val exchange_integral: Int,
    val exchange_mmoney: Int,
    val id: Int,
    val task_id:Int=0,
    val maxnum: Int,
    val mmoney: Float,
    val money: String,
    var name: String,
    var num:Int,
    val price: Float,
    val status: String,
    val status_text: String,
    val type: Int,
    val type_text: String,
    val updatetime: Int,
    val image:String,
    val info:String,
    val score:String,
    var enabled:Boolean,
    var content:String?=null,
    var statusname:String?=null,
)
