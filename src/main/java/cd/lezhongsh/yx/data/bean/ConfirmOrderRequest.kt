/*
 * Generic wrapper that pairs the Int zm with a payload of any type T.
 */
package cd.lezhongsh.yx.data.bean

data class ConfirmOrderRequest <T> (
    val zm: Int,
    val data: T
)
