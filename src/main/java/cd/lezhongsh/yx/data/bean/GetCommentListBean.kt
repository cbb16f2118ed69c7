/*
 * Pairs a nullable comment list with non-null comment statistics.
 */
package cd.lezhongsh.yx.data.bean

data class GetCommentListBean(
    val comment: ListBean<CommentBean>?,
    val statistics: CommentStatisticsBean
)
