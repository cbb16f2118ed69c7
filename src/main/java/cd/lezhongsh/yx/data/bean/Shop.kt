/*
 * Immutable shop record; lat and lng are stored as strings rather than numbers.
 */
package cd.lezhongsh.yx.data.bean

data class Shop(
    val city: String,
    val isself: Int,
    val lat: String,
    val lng: String,
    val shopname: String,
    val state: String
)
