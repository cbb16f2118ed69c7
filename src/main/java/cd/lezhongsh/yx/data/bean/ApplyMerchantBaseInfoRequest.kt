/*
 * Holds a merchant application's applicant and shop fields as immutable strings, with step and
 * type values among them.
 */
package cd.lezhongsh.yx.data.bean

data class ApplyMerchantBaseInfoRequest(
    val email: String,
    val idcard: String,
    val mobile: String,
    val name: String,
    val recommend_user_id: String,
    val sfzfm: String,
    val sfzzm: String,
    val shopname: String,
    val step: String,
    val type: String
)
