/*
 * Read-only pair of strings, fullurl and url, compared by value.
 */
package cd.lezhongsh.yx.data.bean

data class UploadBean(
    val fullurl: String,
    val url: String
)
