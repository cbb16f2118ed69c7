/*
 * Holds one product's data as an immutable value: IDs, pricing, stock, status codes, media, and
 * nested category, shop, label and SKU objects. As a data class, its equality, hashCode, copy and
 * toString come from every constructor property, so two instances are equal only when all fields,
 * including nested objects and lists, match. Many states are stored as codes rather than typed
 * values: distribution uses 1, 2 or 3, flag can combine codes such as "2,3", specs is 0 or 1, and
 * status is hidden or up, so callers must interpret them.
 */
package cd.lezhongsh.yx.data.bean

/**
 * Properties typed Any can hold values of differing shape; for example, category_attribute is an
 * empty list when there are no attributes. sku is the only nullable property, so code that reads
 * it must handle null, while every other property is non-null. Component functions follow
 * declaration order, so inserting or reordering properties changes what destructuring returns.
 */
data class GoodBean(
    val activity: String,               //活动信息
    val brand_id: Int,                  //品牌ID
    val category: Category,
    val category_attribute: Any,        //分类属性: []=>没有
    val category_id: Int,               //分类ID
    val check: Any,                     //审核中
    val comment: Int,                   //评论总数
    val content: String,               // 商品详情 富文本
    val coupon_gid: String,             //优惠券ID
    val coupon_limit: String,           //是否使用优惠券（总开关.false）     [false=>不可使用,true=>可使用]
    val createtime: Int,                //创建时间
    val deletetime: Any,
    val description: String,
    val discount: String,               //返现
    val distribution: String,           //配送方式(必填):1=快递，2=送货上门，3=自提
    val duihuan: Int,
    val flag: String,                   //标签(必填):0=无标签，1=新品,2=底价,3=满减,2,3满减+底价
    val freight_id: Int,                //运费模板ID(必填)
    val goodtype: Int,
    val grounding: Int,
    val groupname: Any,
    val guige: Int,
    val id: Int,
    val image: String,
    val images: List<String>,
    val isLive: Any,
    val ishot: Int,                     //热销:0=否,1=是
    val isnew: Int,                     // 新品:[0=>否，1=>是]
    val label_ids: String,               //标签ID
    val labels: List<Label>,
    val like: Int,                      //是否收藏:[0=>否，1=>是]
    val market_price: Float,                 //划线金额(非必填)
    val cost: Float,
    val maxbuy: Int,                    //限制购买数量(必填，默认0=不限制)
    val moderate: Int,                  //允许下单
    val negative: Int,                  //允许负库存
    val oldstatus: String,              //商品状态(必填):normal=上架,hidden=下架
    val original: String,
    val payment: Int,                   //允许商品有购物车(库存为0购买)
    val praise: Int,                    //好评率%
    val price: Float,            //售价
    val refuse: Any,
    val sales: Int,                     //销量
    val seckill: Int,                   //秒杀活动:0=未开启，1=已开启
    val shop: Shop,
    val sku: List<Sku>?,
    val shop_category_id: String,       //店铺分类id
    val shop_id: Int,                   //店铺ID
    val specs: String,                  //"规格类型(必填):0=单规格,1=多规格
    val status: String,                 //首页显示:hidden=关闭,up=显示
    val stock: String,
    val title: String,
    val updatetime: Int,
    val video: String,
    val views: Int,
    val visible_range: Int,
    val wan: Int,
    val weigh: Int,                     //权重
)
