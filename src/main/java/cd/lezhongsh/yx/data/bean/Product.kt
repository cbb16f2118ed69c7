/*
 * Names one ordered item by goods, SKU and freight ids, with number as a string.
 */
package cd.lezhongsh.yx.data.bean

data class Product(
        val freight_id: Int,
        val goods_id: Int,
        val number: String,
        val sku_id: Int
)
