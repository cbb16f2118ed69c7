/*
 * Pairs a name with a selection flag; as a data class, equality compares both fields.
 */
package cd.lezhongsh.yx.data.bean

data class Item(
    val name: String,
    val isSelect: Boolean
)
