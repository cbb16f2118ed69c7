/*
 * Immutable payment info: three Float amounts, a mobile String and a canpwd flag.
 */
package cd.lezhongsh.yx.data.bean

data class PayInfoBean(
    val canpwd: Boolean,
    val consume_money: Float,
    val mmoney: Float,
    val mobile: String,
    val money: Float
)
