/*
 * Address record that implements Serializable so it can be passed as one object, with most fields
 * var so it can be edited in place.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class AddressBean(
    var adcode: Int,
    var address: String,
    val address_name: String,
    var city: String,
    var citycode: Int,
    val country: String,
    var default: Int,
    var district: String,
    var formatted_address: String,
    val id: Int,
    var location: String,
    var mobile: String,
    var name: String,
    var province: String,
    val user_id: Int
):Serializable
