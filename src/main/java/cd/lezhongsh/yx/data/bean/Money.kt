/*
 * Groups six non-null strings, num1 through num6, into one immutable value.
 */
package cd.lezhongsh.yx.data.bean

data class Money(
    val num1: String,
    val num2: String,
    val num3: String,
    val num4: String,
    val num5: String,
    val num6: String
)
