/*
 * Holds a nickname and four contact fields as immutable, non-null strings.
 */
package cd.lezhongsh.yx.data.bean

data class MidinfoBean(
    val contact_mobile: String,
    val mobile: String,
    val nickname: String,
    val qq_no: String,
    val weixin_no: String
)
