/*
 * Pairs an ordersn with its end_time, both stored as strings.
 */
package cd.lezhongsh.yx.data.bean

data class FlashCreateBean(val ordersn: String, val end_time: String)
