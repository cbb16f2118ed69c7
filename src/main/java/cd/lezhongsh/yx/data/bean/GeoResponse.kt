/*
 * Holds a geocoding reply whose geocodes list may be null.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class GeoResponse(
    val status: Int,     //1:成功
    val info: String,    //状态说明
    val infocode: Int,    //状态码
    val geocodes: List<AddressBean>?
) : Serializable {
    /**
     * True only when status is 1; infocode is not checked.
     */
    fun isCorrect() = status == 1
}
