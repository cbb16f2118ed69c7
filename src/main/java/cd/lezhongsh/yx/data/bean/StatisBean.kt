/*
 * Flat numeric summary record; five fields are var and can be reassigned after construction, while
 * the other nine are read-only.
 */
package cd.lezhongsh.yx.data.bean

data class StatisBean(
    val all_cost: Float,
    val all_jf: Float,
    var all_jf_charges: Float,
    var all_jf_exchange_money: Float,


    var all_dec_jf: Float,
    var all_inc_cost: Float,
    var all_charges: Float,


    val allcharges: Float,
    val allnum: Int,
    val allscore: Int,
    val allsub: Float,
    val allsub2: Float,
    val charges: Float,
    val huilv: Float
)
