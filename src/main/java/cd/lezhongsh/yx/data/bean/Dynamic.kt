/*
 * Holds a set of account status values, mostly integers, while openstore and score arrive as
 * strings rather than numbers.
 */
package cd.lezhongsh.yx.data.bean

data class Dynamic(
    val accountbank: Int,
    val canapply: Int,
    val collection: Int,
    val concern: Int,
    val coupon: Int,
    val footprint: Int,
    val islive: Int,
    val isstore: Int,
    val needbind: Int,
    val nextscore: Int,
    val openstore: String,
    val paystatus: Int,
    val score: String
)
