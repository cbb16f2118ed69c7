/*
 * Pairs two DailyBean lists, daily and invite, and either one may be null.
 */
package cd.lezhongsh.yx.data.bean

data class Dailyrewarditem(
    val daily: List<DailyBean>?,
    val invite: List<DailyBean>?
)
