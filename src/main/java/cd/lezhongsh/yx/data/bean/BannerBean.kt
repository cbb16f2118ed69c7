/*
 * Serializable banner record in which every field has a default, so a no-argument instance gets
 * zero ids and timestamps and empty strings.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

class BannerBean(
    val id: Int = 0,
    val name: String = "",
    val image: String = "",
    val url: String = "",
    val status: Int = 0,
    val createtime: Long = 0,
    val updatetime: Long = 0,
    val deletetime: Long = 0,
    val weigh: Int = 0
) : Serializable
