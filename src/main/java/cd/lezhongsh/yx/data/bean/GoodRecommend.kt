/*
 * Groups the tab list and two banner lists, each nullable, into one value.
 */
package cd.lezhongsh.yx.data.bean

data class GoodRecommend(
    val tabs :List<Tab>?,
    val banner:List<BannerBean>?,
    val new_banner:List<BannerBean>?
)
