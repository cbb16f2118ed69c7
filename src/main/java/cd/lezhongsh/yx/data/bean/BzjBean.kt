/*
 * Plain immutable trio of address, step and type, all non-null strings.
 */
package cd.lezhongsh.yx.data.bean

data class BzjBean(
    val address: String,
    val step: String,
    val type: String
)
