/*
 * Holds one comment as an immutable value; the images list and user may be null.
 */
package cd.lezhongsh.yx.data.bean

data class CommentBean(
    val content: String,
    val id: Int,
    val images: List<String>?,
    val score: Float,
    val state_text: String,
    val suk: String,
    val createtime: Long,
    val user: CommentUser?,
    val user_id: Int
)
