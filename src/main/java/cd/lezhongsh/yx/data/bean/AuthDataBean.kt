/*
 * Holds a guize string and two Float numbers; AuthBean nests it as nullable data.
 */
package cd.lezhongsh.yx.data.bean

data class AuthDataBean(
    val guize: String,
    val num1: Float,
    val num2: Float
)
