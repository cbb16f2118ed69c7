/*
 * Holds five advert fields, each a plain String, so callers must parse any structure.
 */
package cd.lezhongsh.yx.data.bean

data class GetAdvertsDataBean(
    val openAdverts: String,
    val pageAdverts: String,
    val categoryAdverts: String,
    val firstAdverts: String,
    val otherAdverts: String
)
