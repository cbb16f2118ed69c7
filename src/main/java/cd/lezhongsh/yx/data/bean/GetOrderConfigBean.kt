/*
 * Holds order settings: three Float fields, two Long time fields and two Int fields.
 */
package cd.lezhongsh.yx.data.bean

data class GetOrderConfigBean(
    val autoagree: Int,
    val cancel: Float,
    val comment: Float,
    val customer: Int,
    val receiving: Float,
    val receivingtime: Long,
    val returntime: Long
)
