/*
 * Immutable account record that mixes amounts kept as strings, a Float and a Double score, an
 * untyped idcard and a nullable nested AuthDataBean.
 */
package cd.lezhongsh.yx.data.bean

data class AuthBean(
    val address: String,
    val auth: Int,
    val dhmoney: String,
    val dhwallet_num: String,
    val idcard: Any,
    val money: String,
    val realname: String,
    val score: String,
    val score1: Float,
    val score2: Double,
    val wallet_address: String,
    val data: AuthDataBean?,
    val wallet_address_qr:String
)
