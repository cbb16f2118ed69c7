/*
 * Generic envelope that pairs a type string with a payload of any type T.
 */
package cd.lezhongsh.yx.data.bean

data class BaseRequest<T>(
    val type: String,
    val data: T
)
