/*
 * Carries a single non-null aliosstoken string as an immutable data class.
 */
package cd.lezhongsh.yx.data.bean

data class Multipart(
    val aliosstoken: String
)
