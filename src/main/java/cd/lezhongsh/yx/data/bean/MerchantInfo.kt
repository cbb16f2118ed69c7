/*
 * Holds one merchant record as a read-only value; being a data class, its equality, hashing, copy
 * and toString cover all forty properties.
 */
package cd.lezhongsh.yx.data.bean

data class MerchantInfo (
    val address: String,
    val avatar: String,
    val bio: String,
    val category: Int,
    val category_id: Int,
    val city: String,
    val content: String,
    val createtime: Int,
    val deletetime: String,
    val email: String,
    val id: Int,
    val idcard: String,
    val image: String,
    val lat: String,
    val lng: String,
    val mobile: String,
    val mtz1: Any,
    val mtz2: Any,
    val name: String,
    val njz1: Any,
    val njz2: Any,
    val number: String,
    val recommend_user_id: Any,
    val refuse: String,
    val sfzfm: String,
    val sfzzm: String,
    val shopname: String,
    val state: Int,
    val status: String,
    val step: Int,
    val storecity: Any,
    val storename: Any,
    val trademark: String,
    val type: Int,
    val updatetime: Int,
    val user_id: Int,
    val verify: String,
    val wechat: String,
    val xuke: Any,
    val state_text: List<String>?
)
