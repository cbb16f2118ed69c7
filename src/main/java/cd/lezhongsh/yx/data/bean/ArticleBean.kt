/*
 * Immutable article record with Int id, createtime and views, string fields, and an images list
 * typed only as Any.
 */
package cd.lezhongsh.yx.data.bean

data class ArticleBean(
    val createtime: Int,
    val createtime_text: String,
    val description: String,
    val flag: String,
    val flag_text: String,
    val id: Int,
    val image: String,
    val images: List<Any>,
    val title: String,
    val content: String,
    val views: Int
)
