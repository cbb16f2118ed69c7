/*
 * Immutable value holder for six fields: three floats, one string and two booleans.
 */
package cd.lezhongsh.yx.data.bean

data class AllNetDataBean(
    val num1: Float,
    val num2: String,
    val num3:Boolean,
    val num4: Float,
    val num5: Float,
    val num6: Boolean
)
