/*
 * Shows the detail screen for one order. It reads an order id from the fragment arguments, fetches
 * that order from the API in the lifecycle coroutine scope, and fills the views with the order's
 * state, countdown, payment, address, shop and goods. initView binds every lateinit view and
 * attaches the goods adapter, so it must run before updateView reads any of those fields. initData
 * starts the request and passes a correct response to updateView. The inner ContentAdapter renders
 * one row for each Good in the order's goods list.
 */
package cd.lezhongsh.yx.ui.shopping

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.GetOrderInfoBean
import cd.lezhongsh.yx.data.bean.Good
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.setPriceStyle
import cd.lezhongsh.yx.ext.setMixedPriceStyle
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import kotlin.math.floor
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.shopping.OrderDetailFragment", title = "订单详情")
class OrderDetailFragment: BaseFragment() {
    /**
     * Created with the fragment, attached to rvGoods in initView and filled only in updateView, so
     * the goods list stays empty until the order loads.
     */
    val mAdapter = ContentAdapter()
    lateinit var tvState: TextView //orderState, 订单状态
    lateinit var tvRemainTime: TextView //remainTime, 剩余多久自动关闭订单
    lateinit var ivStore: ImageView //storeIcon, 店铺头像
    lateinit var tvAddress: TextView //address, 收货地址（XX省xxx市xxxx区xx）
    lateinit var tvName: TextView //name, 收货人姓名
    lateinit var tvPhone: TextView //phone, 电话
    lateinit var tvStoreName: TextView //storeName, 店铺名称
    lateinit var tvExpress: TextView //express, 快递
    lateinit var tvFreight: TextView //freight, 运费
    lateinit var tvSxfIntegral: TextView //sxfIntegral, 手续费积分
    lateinit var tvAllPrice: TextView //allPrice, 总价
    lateinit var tvCount: TextView //count, 共几件商品
    lateinit var tvOrderNum: TextView //orderNum, 订单编号
    lateinit var tvExpressType: TextView //expressType, 配送方式
    lateinit var tvJyNo: TextView //jyNo, 交易编号
    lateinit var tvDate: TextView //date, 下单日期
    lateinit var tvType: TextView //type, 交易类型
    lateinit var rvGoods: RecyclerView //recycle, 商品列表
    lateinit var tvSxf: TextView //sxf, 商品交易手续费（1.0）
    lateinit var tvRemark: TextView //remark, 备注
    /**
     * Hidden only when the state text resolves to 待评论.
     */
    lateinit var llState: LinearLayout //llState, 要隐藏的布局

    override fun layoutResId() = R.layout.fragment_order_detail

    /**
     * Every lateinit view must be bound here before updateView runs, because reading an unbound
     * one throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        tvState = rootView.findViewById(R.id.tv_state)
        tvRemainTime = rootView.findViewById(R.id.tv_remain_time)
        ivStore = rootView.findViewById(R.id.iv_store)
        tvAddress = rootView.findViewById(R.id.tv_address)
        tvName = rootView.findViewById(R.id.tv_name)
        tvPhone = rootView.findViewById(R.id.tv_phone)
        tvStoreName = rootView.findViewById(R.id.tv_store_name)
        tvExpress = rootView.findViewById(R.id.tv_express)
        tvFreight = rootView.findViewById(R.id.tv_freight)
        tvSxfIntegral = rootView.findViewById(R.id.tv_sxf_integral)
        tvAllPrice = rootView.findViewById(R.id.tv_all_price)
        tvCount = rootView.findViewById(R.id.tv_count)
        tvOrderNum = rootView.findViewById(R.id.tv_order_num)
        tvExpressType = rootView.findViewById(R.id.tv_express_type)
        tvJyNo = rootView.findViewById(R.id.tv_jy_no)
        tvDate = rootView.findViewById(R.id.tv_date)
        tvType = rootView.findViewById(R.id.tv_type)
        rvGoods = rootView.findViewById(R.id.rv_goods)
        tvSxf = rootView.findViewById(R.id.tv_sxf)
        tvRemark = rootView.findViewById(R.id.tv_remark)
        llState = rootView.findViewById(R.id.ll_state)
        rvGoods.adapter = mAdapter
    }

    override fun initData() {
        // A missing argument and an explicit 0 both come out as 0, which is treated as having no
        // order.
        val orderId = arguments?.getInt("id", 0) ?: 0
        if (orderId == 0){
            showToast("查询订单信息失败！")
            // Finishes the hosting activity, not just this fragment, so no empty detail screen
            // stays open.
            requireActivity().finish()
        }else{
            lifecycleScope.launch {
                // runCatching sends network and parsing exceptions to onFailure instead of letting
                // them escape the coroutine.
                runCatching {
                    HttpClient.api.getOrderInfo(orderId)
                }.onSuccess {
                    // If a response arrives but is not correct, the server message is shown and no
                    // view is filled.
                    if (it.isCorrect()){
                        updateView(it.data)
                    }else{
                        showToast(it.msg)
                    }
                }.onFailure {
                    logError("sendPaymentSmsCaptcha接口调用失败：${it.parseErrorString()}")
                }
            }
        }
    }

    //刷新数据
    fun updateView(data: GetOrderInfoBean) {
        //根据订单状态显示剩余时间提示
        var time = 0.0f //自动处理前的天数
        var content = "" //提示文字
        // Picks a period in days from data.config and a suffix text for the state. States 0, 2, 5,
        // 6 and 7, and any state not listed, leave time at 0, so content is shown as it stands.
        when (data.state) {
            0 -> {
                time = 0f
                content = "剩余时间0"
            }
            1 -> { //待付款1
                time = data.config.cancel
                content = "分自动关闭订单"
            }
            2 -> { //已付款至平台2
                time = 0f
                // An order_type 1 order with tuan 0 is paid but still waiting for its group to
                // form. Otherwise, ziti above 0 selects the pickup text.
                content = if (data.order_type == 1 && data.tuan == 0){
                    "付款成功,待成团"
                }else{
                    if (data.ziti > 0) "待自提" else "等待卖家发货"
                }
            }
            3 -> { //已发货3
                time = data.config.receiving
                content = "分自动确认收货"
            }
            4 -> { //交易成功（待评论）4
                time = data.config.comment
                content = "分自动评论"
            }
            5 -> { //申请售后5
                time = 0f
                content = ""
            }
            6 -> { //订单完结6
                time = 0f
                content = data.dealtime_text
            }
            7 -> { //订单取消7
                time = 0f
                content = "订单已取消"
            }
        }
        // A time of zero means no countdown, so the prepared content is shown directly.
        if (time == 0.0f){
            tvRemainTime.text = content
        }else{
            val createTime = data.createtime
            // The current time in whole seconds, the same unit createtime is treated as in the sum
            // below.
            val nowTime = (Date(System.currentTimeMillis()).time/1000).toDouble()
            // Seconds left until createtime plus the state's period (time) in days. For example, an
            // order created 1.5 days ago with a period of 2 leaves 43200 s, giving day 0, hour 12,
            // minute 0.
            val endTimes = createTime + 60*60*24*time - nowTime
            val day: Double = floor(endTimes/(60*60*24)) // 计算剩多少天
            val hour: Double = floor((endTimes%(60*60*24))/(60*60)) // 计算剩多少小时
            val minute: Double = floor((endTimes%(60*60*24)%(60*60))/60) // 计算剩多少分钟
            // Leading zero units are dropped, so day 0 with hour 5 starts the text at hours. Once
            // endTimes reaches zero or goes negative, day, hour and minute are all at most 0, and
            // the text is empty.
            val text = if (day > 0) {
                "还剩${day}天${hour}小时${minute}$content"
            }else if (hour > 0){
                "还剩${hour}小时${minute}$content"
            }else if (minute > 0){
                "还剩${minute}$content"
            }else{
                ""
            }
            tvRemainTime.text = text
        }

        ///设置订单状态显示
        val states = arrayOf("等待您付款", "付款成功", "待收货", "待评论", "退款订单", "订单已完成", "交易关闭")
        // States 1 to 7 map to states[0] to states[6], and state 0 sets no state text. For
        // example, state 4 gives states[3], 待评论, which also hides llState.
        if (data.state > 0){
            tvState.text = states[data.state - 1]
            if (tvState.text.toString() == "待评论") {
                llState.visibility = View.GONE
            }
        }

        //显示买家留言
        if (!TextUtils.isEmpty(data.buyer_remark)){
            tvRemark.text = data.buyer_remark
        }

        //显示下单金额等信息
        val pay = data.pay
        // The order number, payment, count and price views are all set only when pay is present;
        // without it they keep their layout text.
        if (pay != null){
            tvOrderNum.text = data.order_no //订单编号
            tvExpressType.text = data.sendtype //配送方式
            tvJyNo.text = pay.pay_no //交易编号
            tvDate.text = data.createtime_text //下单日期
            tvType.text = data.order_type_text //交易类型
            setPriceStyle(tvSxfIntegral, "${pay.charges}积分") //手续费
            tvCount.text = "共${pay.number}件商品"
            // For example, order_price 200 and cost 10 render as "200积分 + 10现金".
            setMixedPriceStyle(tvAllPrice, "${pay.order_price}积分 + ${pay.cost}现金")
            setPriceStyle(tvFreight, "${pay.freight_price}积分")
            tvSxf.text = "积分商品交易手续费（${pay.charges_bi}）%"
        }

        //显示地址信息
        val address = data.address
        // Address, name and phone are filled together from one address object and are left
        // untouched when it is null.
        if (address != null){
            tvAddress.text = address.address
            tvName.text = address.name
            tvPhone.text = address.mobile
        }

        //显示店铺信息
        val shop = data.shop
        if (shop != null){
            tvStoreName.text = shop.shopname
        }

        //显示商品列表
        val goods = data.goods
        // setList replaces any rows already in the adapter with this order's goods.
        if (goods != null){
            mAdapter.setList(goods)
        }
    }

    /**
     * Binds each Good to one item_order_goods row; rows are supplied only through setList in
     * updateView.
     */
    inner class ContentAdapter() : BaseQuickAdapter<Good, BaseViewHolder>(
        R.layout.item_order_goods) {
        override fun convert(holder: BaseViewHolder, item: Good) {
            holder.setText(R.id.tv_good_name, item.title) //商品名称
            holder.setText(R.id.tv_specs, item.difference) //规格
            // The item's image path is appended to a fixed host prefix, and 10 dp converted to
            // pixels is passed with it.
            holder.getView<ImageView>(R.id.iv_good).loadImage(
                "http://goods-cdn.example" + item.image,
                context.dip2px(10)
            )
            // Colour and size are set again on every bind, so a recycled row takes the same style
            // each time.
            holder.getView<TextView>(R.id.tv_cost).also {
                it.setTextColor(Color.parseColor("#1F1C1E"))
                it.textSize = 13f
                it.text = "x${item.number}"
            }
            holder.getView<TextView>(R.id.textView5).also {
                it.setTextColor(Color.parseColor("#E5432E"))
                it.textSize = 18f
                // The cash part appears only when cost is positive. For example, price_jf 100 with
                // cost 5 gives "100积分  + 5现金", and with cost 0 it gives "100积分 " with a trailing
                // space.
                val cost = if (item.cost > 0) " + ${item.cost}现金" else ""
                setMixedPriceStyle(it, "${item.price_jf}积分 $cost")//积分价格显示
            }
        }
    }
}
