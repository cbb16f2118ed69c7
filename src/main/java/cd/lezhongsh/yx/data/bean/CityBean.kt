/*
 * Recursive region record: city and area nest further CityBean lists, either of which may be null.
 */
package cd.lezhongsh.yx.data.bean

data class CityBean(
    val id: String,
    val pid: String,
    val level: Int,
    val name: String,
    val city: List<CityBean>?,
    val area: List<CityBean>?
    )
