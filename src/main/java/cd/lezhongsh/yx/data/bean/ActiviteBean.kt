/*
 * Holds a name, a list of poster strings and a url.
 */
package cd.lezhongsh.yx.data.bean

data class ActiviteBean(
    val name: String,
    val posters: List<String>,
    val url: String
)
