/*
 * Holds one tracking entry as three strings: time, context and status.
 */
package cd.lezhongsh.yx.data.bean

data class ExpressBean(
    val time: String,
    val context: String,
    val status: String
)
