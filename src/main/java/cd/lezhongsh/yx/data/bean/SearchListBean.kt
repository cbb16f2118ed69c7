/*
 * Holds one search keyword entry with its id and flag string.
 */
package cd.lezhongsh.yx.data.bean

data class SearchListBean(
    val flag: String,
    val id: Int,
    val keywords: String
)
