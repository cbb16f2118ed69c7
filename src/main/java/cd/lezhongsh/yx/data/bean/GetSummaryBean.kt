/*
 * Holds a summary result; every field is nullable, so any absent section stays null.
 */
package cd.lezhongsh.yx.data.bean

data class GetSummaryBean(
    val total:List<Float>?,
    val daily:DailySummary?,
    val userInvite:DailySummary?
)
