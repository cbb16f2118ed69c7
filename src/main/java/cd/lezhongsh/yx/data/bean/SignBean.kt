/*
 * Immutable record of scores and counts; signin accepts any type, including null.
 */
package cd.lezhongsh.yx.data.bean

data class SignBean(
    val date: String,
    val fillupscore: Float,
    val isfillup: String,
    val score: Float,
    val signin: Any?,
    val successions: Int,
    val user_score: String
)
