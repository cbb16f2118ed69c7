/*
 * Holds one freight entry: integer id, Float price, remaining fields strings.
 */
package cd.lezhongsh.yx.data.bean

data class Freight(
    val delivery: String,
    val id: Int,
    val isdelivery: String,
    val name: String,
    val price: Float,
    val valuation: String
)
