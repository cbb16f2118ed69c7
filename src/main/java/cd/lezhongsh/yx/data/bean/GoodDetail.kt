/*
 * Holds the details of one good as a single value. All fields are read-only except count and
 * skuId, which start at 0 and can be changed after construction. Because it implements
 * Serializable, instances can be written with Java serialization.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

/**
 * Nested objects and lists are nullable, while scalar fields are not. Serialization succeeds only
 * if every non-null nested value is itself serializable. visible_range follows two defaulted
 * fields, so a call that skips count and skuId must pass visible_range by name.
 */
data class GoodDetail (
    val activity: String,
    val brand: Brand?,
    val brand_id: Int,
    val category: DetailCategory?,
    val category_attribute: Any?,
    val category_id: Int,
    val comment: Int,
    val comment_list: CommentList?,
    val content: String,
    val coupon: List<Any>?,
    val discount: String,
    val flag: String,
    val follow: Boolean,
    val freight: Freight?,
    val freight_id: Int,
    val goodtype: Int,
    val id: Int,
    val image: String,
    val images: List<String>?,
    val isLive: Int,
    val isvip: Int,
    val key: String,
    val like: Int,
    val moderate: Int,
    val negative: Int,
    val payment: Int,
    val praise: Int,
    val price: String,
    val promotion: String,
    val sales: Int,
    val shop: DetailShop?,
    val shop_category_id: String,
    val shop_id: Int,
    val shop_recommend: List<ShopRecommend>?,
    val sku: List<Sku>?,
    val spu: List<Spu>?,
    val status: String,
    val title: String,
    val views: Int,
    var count: Int = 0,
    var skuId :Int =0,
    val visible_range: Int
):Serializable
