/*
 * Pairs a nullable list of CommentBean entries with an integer figure field.
 */
package cd.lezhongsh.yx.data.bean

data class CommentList(
    val data: List<CommentBean>?,
    val figure: Int
)
