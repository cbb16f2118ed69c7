/*
 * Shows an order confirmation screen for either a set of cart entries or a single buy-now item,
 * both passed in as a JSON extra. initView turns that extra into a list of OrderConfirmBean and
 * asks OrderVM for the grouped order data. The result is stored in shop, which triggers
 * refreshUserInfo; the user-info result sets the points limits in payJf and calls updateIncCost.
 * updateIncCost spreads the points deduction over the store groups, writes the totals back into
 * shop and refreshes the adapter. The seekbar changes payJf.pay and recalculates, and submit sends
 * the adapter rows, addressId and payJf to addOrder, whose success opens the payment screen.
 */
package cd.lezhongsh.yx.ui.shopping

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.data.bean.CartBean
import cd.lezhongsh.yx.data.bean.GoodDetail
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.OrderConfirmBean
import cd.lezhongsh.yx.data.bean.OrderDataListBean
import cd.lezhongsh.yx.data.bean.OrderGoodListBean
import cd.lezhongsh.yx.data.bean.PayBean
import cd.lezhongsh.yx.data.bean.PayJFBean
import cd.lezhongsh.yx.data.bean.ProductBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.data.bean.User
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.fourDigit
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.setPriceStyle
import cd.lezhongsh.yx.ext.setMixedPriceStyle
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.dialog.OrderRemarkDialog
import cd.lezhongsh.yx.ui.tabfive.AddAddressFragment
import cd.lezhongsh.yx.ui.tabfive.AddressActivity
import cd.lezhongsh.yx.ui.viewmodel.OrderVM

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import kotlin.math.min

/**
 * Implements OnClickListener itself, so the add-address prompt, the address card and the submit
 * button all go through onClick and are told apart by view id.
 */
class OrderActivity : BaseActivity(), View.OnClickListener {

    val mViewModel by viewModels<OrderVM>()
    private lateinit var rvGoods: RecyclerView
    private lateinit var tvAddress: TextView
    private lateinit var tvNeedCash: TextView
    private lateinit var tvTotal: TextView
    private lateinit var tvNum: TextView
    private lateinit var seekbar: IndicatorSeekBar
    private lateinit var tvMax: TextView
    private lateinit var tvChangeIntegral: TextView//可抵扣多少积分
    private lateinit var tvName: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvAddAddress: TextView
    private lateinit var clAddress: ConstraintLayout
    /**
     * Filled only when type is 0; after the cart update succeeds its size is subtracted from the
     * stored cart count.
     */
    private var selectCarts: List<CartBean> = ArrayList()//选择的购物车商品，用于提交订单后删除购物车成功回调数据
    /**
     * One mutable instance, starting zeroed, that the seekbar, the user-info observer,
     * updateIncCost and addOrder all read and change in place.
     */
    private val payJf = PayJFBean(0f, 0f, 0f, "", 0f, 0f, 0f)
    /**
     * Null until getOrderGoodsList succeeds; updateIncCost then changes its statis fields and list
     * entries in place, so later reads see the recalculated values.
     */
    private var shop: OrderGoodListBean? = null
    private val mAdapter = OrderGoodsAdapter()
    /**
     * Stays -1 when the order data carries no goodtype; forwarded unchanged to PayFragment.
     */
    private var goodType = -1
    /**
     * Stays 0 until updateAddress gets a non-null address, and is sent to addOrder as it stands.
     */
    private var addressId: Int = 0
    /**
     * 0 means cart checkout and any other value means buy now; set from the intent in initView and
     * checked again when the order succeeds.
     */
    private var type: Int = 0

    /**
     * 启动订单页
     * @param context Context
     * @param type Int 0：购物车 1：立即购买
     * @param carts String 购物车商品列表 或者 立即购买商品
     */
    companion object {
        /**
         * The item data goes in as a JSON string under "datas" and the mode under "type", the two
         * extras initView reads.
         */
        @JvmStatic
        fun start(context: Context, type: Int, carts: String) {
            context.startActivity(
                Intent(
                    context,
                    OrderActivity::class.java
                ).putExtra("type", type).putExtra(
                    "datas",
                    carts
                )
            )
        }
    }


    /**
     * Registered as a field so it exists before the activity starts. A result without a non-empty
     * "data" extra, such as a cancelled pick, leaves the shown address unchanged.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            val json = data?.getStringExtra("data") ?: ""
            if (!TextUtils.isEmpty(json)) {
                val type = object : TypeToken<AddressBean>() {}.type
                updateAddress(Gson().fromJson(json, type))

            }
        }

    override fun layoutId(): Int {
        return R.layout.activity_order
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        setTitleText(R.string.confirm_order)
        rvGoods = findViewById(R.id.rv_goods)
        tvAddress = findViewById(R.id.tv_address)
        tvName = findViewById(R.id.tv_name)
        tvPhone = findViewById(R.id.tv_phone)
        tvAddAddress = findViewById(R.id.tv_add_address)
        tvAddAddress.setOnClickListener(this)
        clAddress = findViewById(R.id.cl_address)
        tvNeedCash = findViewById(R.id.tv_need_cash)
        tvTotal = findViewById(R.id.tv_total)
        tvNum = findViewById(R.id.tv_num)
        seekbar = findViewById(R.id.seekbar)
        tvMax = findViewById(R.id.tv_max)
        tvChangeIntegral = findViewById(R.id.tv_change_integral)
        clAddress.setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        rvGoods.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_remark)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_remark) {
                showRemarkDialog(position, view as TextView)
            }
        }
        // Without item data no request can be built, so the screen closes before any network call.
        val data = intent.getStringExtra("datas") ?: ""
        if (TextUtils.isEmpty(data)) {
            showToast("参数异常！")
            finish()
            return
        }
        type = intent.getIntExtra("type", 0)
        val bodys = ArrayList<OrderConfirmBean>()
        // Cart mode turns each CartBean into one request body; buy-now mode builds exactly one
        // body from the GoodDetail.
        if (0 == type) {
            val t = object : TypeToken<List<CartBean>>() {}.type
            selectCarts = Gson().fromJson(data, t)
            selectCarts.forEach {
                bodys.add(OrderConfirmBean(it.goods_id, it.number, it.sku_id))
            }
        } else {
            val t = object : TypeToken<GoodDetail>() {}.type
            val good = Gson().fromJson<GoodDetail>(data, t)
            bodys.add(OrderConfirmBean(good.id, good.count, good.skuId))
        }
        // The dialog is dismissed in both the success and the error callback of
        // orderGoodListLiveData.
        showLoadingDialog()
        mViewModel.getOrderGoodsList(bodys)
        // Preliminary value from the cached user, capped at money; it is replaced when
        // refreshUserInfo returns.
        UserCenter.getUserData()?.userinfo?.apply {
            payJf.consumeMoney = consume_money.coerceAtMost(money)
        }
        seekbar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                // 不需要处理
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                // 不需要处理
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                // max stays 0 until user info has arrived, so drags made before then are ignored.
                if (payJf.max == 0f) return
                payJf.rate =
                    seekBar?.progressFloat ?: 0f // 0<-->100
                // The seekbar gives a percentage, so with rate 50 and max 200 the points to pay
                // are 100.
                payJf.pay = payJf.rate / 100f * payJf.max
                // 页面上的实际值
                setPriceStyle(tvChangeIntegral, payJf.pay.fourDigit())
                updateIncCost()
            }

        })
        initData()
    }

    /**
     * Goods list success triggers user info; user info then drives the price calculation. addOrder
     * success may trigger the cart update.
     */
    private fun initData() {
        mViewModel.orderGoodListLiveData.vmObserver(this, result = VmResult<OrderGoodListBean>().apply {
            onSuccess {
                shop = it
                updateAddress(it.addressData)
                goodType = it.orderData?.goodtype ?: -1
                if (it.all_visible_range2) {
                    clAddress.visibility = View.GONE
                }
                // Requested only after shop is set, because the user-info handler reads shop to
                // work out the points limits.
                mViewModel.refreshUserInfo()
                dismissLoadingDialog()
            }
            onError {
                logError("getOrderGoodsList接口调用失败：" + it.parseErrorString())
                dismissLoadingDialog()
                showToast(it.parseErrorString())
            }
        })

        mViewModel.addOrderLiveData.vmObserver(this, result = VmResult<List<PayBean>>().apply {
            onSuccess {
                dismissLoadingDialog()
                // Only cart checkouts remove the purchased entries from the cart; a buy-now order
                // leaves the cart alone.
                if (0 == type) {
                    mViewModel.updateCart(selectCarts)
                }
                val bundle = Bundle()
                bundle.putString("payResultJson", Gson().toJson(it))
                bundle.putInt("goodType", goodType)
                DecorateActivity.start(this@OrderActivity, PayFragment::class.java, bundle)
            }
            onError {
                logError("addOrder接口调用失败：" + it.parseErrorString())
                showToast(it.parseErrorString())
                dismissLoadingDialog()
            }
        })

        mViewModel.updateCartLiveData.vmObserver(this, result = VmResult<Any>().apply {
            onSuccess {
                logError("更新购物车成功")
                // Subtracts the number of selected cart entries, not the sum of their quantities.
                UserCenter.updateCartNum(UserCenter.getCartNum() - selectCarts.size)
            }
            onError {
                logError("更新购物车失败：" + it.parseErrorString())
            }
        })

        mViewModel.userInfoLiveData.vmObserver(this, result = VmResult<User?>().apply {
            onSuccess {
                it?.apply {
                    // max is the smaller of the order's points charge and consumeMoney. For
                    // example, all_jf_charges 300 with consumeMoney 120 gives max 120. pay is
                    // reset to 0, so the seekbar value is dropped on every refresh.
                    payJf.consumeMoney =
                        userinfo.consume_money.coerceAtMost(userinfo.money)
                    payJf.total = shop?.orderData?.statis?.all_jf_charges ?: 0f
                    payJf.max = (shop?.orderData?.statis?.all_jf_charges
                        ?: 0f).coerceAtMost(payJf.consumeMoney)
                    payJf.placeholder =
                        "最大可以使用积分:" + payJf.max
                    payJf.pay = 0f
                    // 暂存
                    UserCenter.update(this)
                    updateIncCost()
                    tvMax.text = payJf.max.toString() + "可用"
                }
            }
            onError {
                logError("refreshUserInfo调用失败：" + it.parseErrorString())
            }
        })

        mViewModel.addressLiveData.vmObserver(this, result = VmResult<ListBean<AddressBean>>().apply {
            onSuccess {
                it.data?.apply {
                    // Used to fill the address when none was shown; the first entry is taken, and
                    // an empty list changes nothing.
                    if (this.isNotEmpty()) {
                        updateAddress(this[0])
                    }
                }
            }
        })
    }

    /**
     * 更新优惠信息
     */
    fun updateIncCost() {
        // 1.一共消耗了多少积分
        val decJfTotal = payJf.total - payJf.pay
        // 积分兑换现金的汇率
        val huilv = shop?.orderData?.statis?.huilv?.fourDigit()?.toFloat() ?: 0f
        // 收取手续费（比例）
        val charges = ((shop?.orderData?.statis?.charges ?: 0f) / 100f).fourDigit().toFloat()
        // All rates are rounded through fourDigit or twoDigit before use, so the sums below work
        // on rounded values.
        val maxDecJF = (decJfTotal * huilv).twoDigit().toFloat()
        // 扣除的总积分
        var decJf = (payJf.total - payJf.pay) * (1 - charges)
        decJf = decJf.fourDigit().toFloat()
        val lists = shop?.orderData?.lists
        var allDecJf = 0f
        var allIncCost = 0f
        var all_jf_charges = 0f
        var all_jf_exchange_money = 0f
        if (lists != null) {
            // Greedy in list order: each group takes up to its sub_jf plus freight from what
            // remains. With 76 left, a group of 50 + 10 takes 60, and a next group of 30 + 0 takes
            // the last 16.
            for (ele in lists) {
                // 1.将使用的积分换算成现金【换算汇率】
                val decJfReal = if (decJf <= 0) 0f else min(ele.sub_jf + ele.freight.price, decJf)
                val incCost = decJfReal * huilv
                // 记录订单一共扣除的积分
                decJf -= decJfReal
                ele.decJf = decJfReal
                ele.incCost = incCost
                allDecJf += decJfReal
                allIncCost += incCost
                // The group's fee is worked out from the points it did not cover here. For
                // example, 50 − 30 = 20 at 5% gives 20 / 0.95 × 0.05 ≈ 1.05.
                ele.charges = (ele.sub_jf - decJfReal) / (1 - charges) * charges
                all_jf_charges += ele.charges
                ele.sub_jf_charges = ele.sub_jf + ele.charges
                ele.sub_jf_exchange_money = ele.sub_jf_charges * huilv
                all_jf_exchange_money += ele.sub_jf_exchange_money
            }
        }

        // Totals are written back into shop so that the total text below and later submits use
        // them.
        shop?.orderData?.statis?.all_dec_jf = allDecJf
        shop?.orderData?.statis?.all_inc_cost = allIncCost
        payJf.incCost = maxDecJF
        // 更改手续费
        shop?.orderData?.statis?.all_charges = all_jf_charges
        // all_jf_charges is overwritten with the fees plus all_jf, so a later call reads the new
        // value as payJf.total.
        shop?.orderData?.statis?.all_jf_charges =
            all_jf_charges + (shop?.orderData?.statis?.all_jf ?: 0f)
        shop?.orderData?.statis?.all_jf_exchange_money = all_jf_exchange_money

        payJf.incCost = allIncCost

        // The seekbar percentage is derived back from pay and max; the NaN and infinity check
        // keeps odd float results from reaching payJf.rate.
        var rate = if (payJf.max == 0f) 0f else (payJf.pay * 100f / payJf.max).fourDigit().toFloat()
        if (rate.isNaN() || rate.isInfinite()) {
            rate = 0f
        }
        if (rate != payJf.rate) {
            payJf.rate = rate
        }
        setPriceStyle(tvNeedCash, "+" + payJf.incCost.twoDigit() + "现金")
        // When there is a cash cost the total is shown in cash including the converted points;
        // otherwise it is shown as the points charge minus the deducted points.
        val t = if ((shop?.orderData?.statis?.all_cost
                ?: 0f) > 0f
        ) ((shop?.orderData?.statis?.all_cost
            ?: 0f) + (shop?.orderData?.statis?.all_inc_cost
            ?: 0f)).twoDigit() + "现金" else (((shop?.orderData?.statis?.all_jf_charges
            ?: 0f) - (shop?.orderData?.statis?.all_dec_jf ?: 0f)).fourDigit() + "积分")
        setPriceStyle(tvTotal, t)


        // Counts product quantities across all groups, not the number of product lines.
        var sum = 0
        shop?.orderData?.lists?.forEach { list ->
            list.products?.forEach {
                sum += it.number
            }
        }

        tvNum.text = "共$sum" + "件"
        // The adapter is refreshed only when there is at least one group, so an empty result
        // leaves the previous rows showing.
        if (shop?.orderData?.lists != null && shop?.orderData?.lists?.isNotEmpty() == true) {
            mAdapter.setList(shop?.orderData?.lists)
        }

    }

    /**
     * A null address only shows the add prompt; the old text and addressId stay as they were.
     */
    fun updateAddress(addressData: AddressBean?) {
        if (addressData == null) {
            tvAddAddress.visibility = View.VISIBLE
        } else {
            tvAddAddress.visibility = View.GONE
            tvAddress.text =
                "${addressData.province} ${addressData.city} ${addressData.district} ${addressData.address}"
            tvName.text = addressData.name
            tvPhone.text = addressData.mobile
            addressId = addressData.id
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // An empty address line means no address has been applied yet, so the list is fetched
        // again, for example after returning from the add-address screen.
        if (TextUtils.isEmpty(tvAddress.text.toString())) {
            mViewModel.getAddress()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_address -> DecorateActivity.start(
                this@OrderActivity,
                AddAddressFragment::class.java
            )
            // need_result asks the address list to return the chosen address, which resultLauncher
            // applies.
            R.id.cl_address -> {
                val intent = Intent(this, AddressActivity::class.java)
                intent.putExtra("need_result", true)
                resultLauncher.launch(intent)
            }
            R.id.btn_submit -> {
                // The dialog is closed by the addOrder observer. The adapter rows carry the
                // per-group remarks and the deduction fields set by updateIncCost.
                showLoadingDialog()
                mViewModel.addOrder(mAdapter.data, addressId, payJf)
            }

        }
    }

    /**
     * Binds one product row inside a store group, prefixing the image path with the media host.
     */
    inner class ContentAdapter :
        BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_order_goods) {
        override fun convert(holder: BaseViewHolder, item: ProductBean) {
            holder.setText(R.id.tv_good_name, item.title)
            holder.setText(R.id.tv_specs, item.sku?.difference?.joinToString("-") ?: "")
            holder.getView<ImageView>(R.id.iv_good).loadImage(
                    "http://media.example" + item.image,
                    context.dip2px(10)
            )
            val tvCost = holder.getView<TextView>(R.id.tv_cost)
            tvCost.setTextColor(Color.parseColor("#1F1C1E"))
            tvCost.text = "x" + item.number
            val tvPrice = holder.getView<TextView>(R.id.textView5)
            tvPrice.setTextColor(Color.parseColor("#E5432E"))
            // Shows the SKU's cost as the cash part when it is positive and market_price
            // otherwise.
            val money =
                if ((item.sku?.cost ?: 0f) > 0f) "+ " + (item.sku?.cost) + "现金" else "+ " + (item.sku?.market_price) + "现金"

            setMixedPriceStyle(
                tvPrice,
                "${item.sku?.let {
                    it.price_jf.fourDigit()
                }}" + "积分 " + money
            )
        }

    }

    /**
     * Binds one store group: freight, item count, fee rate, remark, totals and a nested product
     * list.
     */
    inner class OrderGoodsAdapter :
        BaseQuickAdapter<OrderDataListBean, BaseViewHolder>(R.layout.item_order_good) {
        override fun convert(holder: BaseViewHolder, item: OrderDataListBean) {
            holder.getView<ImageView>(R.id.iv_store).setImageResource(R.mipmap.icon_store)
            holder.setText(R.id.tv_store_name, item.shop_name)
            holder.setText(R.id.tv_express, item.freight.name)
            setPriceStyle(holder.getView<TextView>(R.id.tv_freight), item.freight.price.fourDigit() + "积分")
            holder.setText(R.id.tv_count, "共" + item.number + "件产品")
            holder.setText(
                    R.id.tv_sxf,
                    """积分商品交易手续费(${shop?.orderData?.statis?.charges ?: 0f})%"""
            )
            if (TextUtils.isEmpty(item.remark)) {
                holder.setText(R.id.tv_remark, "无备注")
            } else {
                holder.setText(R.id.tv_remark, item.remark)
            }

            val tvAllJf = holder.getView<TextView>(R.id.tv_all_integral)
            val tvAllMoney = holder.getView<TextView>(R.id.tv_all_price)
            // The cash amount is shown only when the group has its own cash cost or received cash
            // from converted points; otherwise it is cleared, because rows are reused.
            if (item.sub_cost > 0 || item.incCost > 0) {
                setPriceStyle(tvAllJf, item.sub_jf_charges.fourDigit() + "积分")
                setPriceStyle(tvAllMoney, " + " + (item.sub_cost + item.incCost).twoDigit() + "现金")
            } else {
                tvAllMoney.text = ""
                setPriceStyle(tvAllJf, item.sub_jf_charges.fourDigit() + "积分")
            }
            setPriceStyle(holder.getView<TextView>(R.id.tv_sxf_integral), item.charges.fourDigit() + "积分")

            // 内层商品列表的适配器缓存在 tag 中复用
            val rvGoods = holder.getView<RecyclerView>(R.id.rv_goods)
            // The first binding of a view creates the layout manager, the adapter and the click
            // listener that opens GoodDetailActivity; reused views only get the new product list.
            if (rvGoods.tag == null) {
                rvGoods.layoutManager = LinearLayoutManager(context)
                val contentAdapter = ContentAdapter()
                rvGoods.adapter = contentAdapter
                contentAdapter.setList(item.products)
                rvGoods.tag = contentAdapter
                contentAdapter.setOnItemClickListener { adapter, _, pos ->
                    GoodDetailActivity.start(context, (adapter.getItem(pos) as ProductBean).id)
                }
            } else {
                val products: List<ProductBean> = item.products
                (rvGoods.tag as ContentAdapter).setList(products)
            }
        }
    }

    /**
     * The remark is both drawn on the tapped view and stored on the group item, so it goes out
     * with mAdapter.data on submit; notifyItemChanged then rebinds the row through convert.
     */
    fun showRemarkDialog(position: Int, target: TextView) {
        val fragment = OrderRemarkDialog {
            target.text = it
            mAdapter.getItem(position).remark = it
            mAdapter.notifyItemChanged(position)
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragment.show(transaction, "OrderRemarkDialog")
    }

}
