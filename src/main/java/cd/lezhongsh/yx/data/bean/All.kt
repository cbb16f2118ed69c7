/*
 * Groups an Int counter, a string and three float values.
 */
package cd.lezhongsh.yx.data.bean

data class All(
    var num: Int,
    val num1: String,
    val num2: Float,
    val num3: Float,
    val num4: Float
)
