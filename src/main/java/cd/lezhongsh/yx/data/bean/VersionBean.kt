/*
 * Holds one app version's release details as an immutable value that implements Serializable, so
 * Java serialization can carry it.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class VersionBean(
    val androidLink: String,
    val content: String,
    val createtime: Int,
    val enforce: Int,
    val id: Int,
    val iosLink: String,
    val openurl: Int,
    val title: String,
    val type: String,
    val updatetime: Int,
    val versionCode: Int,
    val versionName: String
): Serializable
