/*
 * Pairs Statistics with Userinfo; UserCenter saves it as JSON.
 */
package cd.lezhongsh.yx.data.bean

data class User(
    val statistics: Statistics,
    val userinfo: Userinfo
) {
}
