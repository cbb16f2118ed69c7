/*
 * Holds a nullable list of notice strings, so callers must handle null.
 */
package cd.lezhongsh.yx.data.bean

data class NoticeBean(
    val list: List<String>?
)
