/*
 * Groups Dynamic and Order data with an untyped logistics list.
 */
package cd.lezhongsh.yx.data.bean

data class Statistics(
    val dynamic: Dynamic,
    val logistics: List<Any>,
    val order: Order
)
