package cd.lezhongsh.yx.data.bean

//商家产品推荐
data class ShopRecommend(
    val id: Int,
    val image: String,
    val market_price: String,
    val price: String,
    val title: String
)
