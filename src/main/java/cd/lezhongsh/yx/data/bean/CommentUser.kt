/*
 * Describes a comment's user with non-null avatar, id, nickname and url values.
 */
package cd.lezhongsh.yx.data.bean

data class CommentUser(
    val avatar: String,
    val id: Int,
    val nickname: String,
    val url: String
)
