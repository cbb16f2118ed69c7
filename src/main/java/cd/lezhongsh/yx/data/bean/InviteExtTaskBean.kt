/*
 * Wraps an optional InviteTaskBean together with an enabled flag and content text.
 */
package cd.lezhongsh.yx.data.bean

data class InviteExtTaskBean(
    val enabled: Boolean,
    val content: String,
    val data: InviteTaskBean?
)
