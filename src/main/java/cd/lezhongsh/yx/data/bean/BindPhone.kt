/*
 * Records a phone_no string with its createtime as a Long.
 */
package cd.lezhongsh.yx.data.bean

data class BindPhone(
    val phone_no: String,
    val createtime: Long
)
