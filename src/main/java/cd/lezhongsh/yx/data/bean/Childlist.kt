/*
 * Child category entry whose own childlist is untyped, a List<Any>.
 */
package cd.lezhongsh.yx.data.bean

data class Childlist(
    val childlist: List<Any>,
    val id: Int,
    val image: String,
    val name: String,
    val pid: Int,
    val spacer: String
)
