/*
 * One shop's slice of an order, with its products, freight, prices, points and buyer remark.
 */
package cd.lezhongsh.yx.data.bean

data class OrderDataListBean(

     var charges :Float,
     val coupon: List<Any>,
     val freight: Freight,
     val freight_price_bak: Int,
     val number: Int,
     val order_cost: String,
     val order_jf: String,
     val order_price:String,//总价
     val products: MutableList<ProductBean>,
     val shop_id: Int,
     val shop_name: String,
     val sub_cost: Float,
     val sub_jf: Float,
     var sub_jf_charges: Float,
     var sub_jf_exchange_money: Float,
     val sub_price: Float,
     var decJf: Float,
     var incCost: Float,
     var remark: String ="",
     val sub_score: Int
)
