/*
 * Immutable record for one help entry; its field names keep snake_case as written, and a creation
 * time appears both as an Int and as text.
 */
package cd.lezhongsh.yx.data.bean

/**
 * deletetime is typed Any and images is List<Any>, so callers must check their runtime types
 * before use.
 */
data class HelpBean(
    val admin_id: Int,
    val attachfile: String,
    val category_id: Int,
    val content: String,
    val createtime: Int,
    val createtime_text: String,
    val deletetime: Any,
    val description: String,
    val flag: String,
    val flag_text: String,
    val id: Int,
    val image: String,
    val images: List<Any>,
    val keywords: String,
    val status: String,
    val title: String,
    val updatetime: Int,
    val views: Int,
    val weigh: Int
)
