/*
 * Category entry holding Childlist children; isSelect is its only mutable field.
 */
package cd.lezhongsh.yx.data.bean

data class CategoryModule(
    val childlist: List<Childlist>,
    val id: Int,
    val image: String,
    val name: String,
    val pid: Int,
    val spacer: String,
    var isSelect: Boolean
)
