/*
 * Holds a merchant application's store fields, such as category, location and city, as immutable
 * strings.
 */
package cd.lezhongsh.yx.data.bean

data class ApplyMerchantStoreInfoRequest(
    val category: String,
    val lat: String,
    val lng: String,
    val mtz1: String,
    val mtz2: String,
    val njz1: String,
    val njz2: String,
    val number: String,
    val step: String,
    val storecity: String,
    val storename: String,
    val type: String,
    val xuke: String
)
