/*
 * Carries one product's listing data: title, image, stock, sales, discount, and its shop and
 * freight ids.
 */
package cd.lezhongsh.yx.data.bean

/**
 * The nested sku, shop and freight objects may be null.
 */
data class ProductBean(
        val discount: String,
        val freight_id: Int,
        val id: Int,
        val image: String,
        val number: Int,
        val sales: Int,
        val seckill: Int,
        val shop_category_id: String,
        val shop_id: Int,
        val stock: String,
        val title: String,
        val sku: Sku?,
        val shop: DetailShop?,
        val freight: Freight?,
        val visible_range: Int
)
