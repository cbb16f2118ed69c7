/*
 * Shows one tab's orders as a paged list, where each order has action buttons and a nested list of
 * its goods. The "type" argument picks the data source: 5 loads the refund list and any other
 * value loads the order list for that filter. Loads start in onResume at page 1 and continue
 * through the adapter's load-more callback, and the LiveData observers in initData either replace
 * or extend the list depending on `page`. Each button carries its action code in its view tag, set
 * in `convert` and read by `click`. `tempOrderId` and `handlePosition` carry an order id and a row
 * position from the moment an action starts until its asynchronous result returns.
 */
package cd.lezhongsh.yx.ui.shopping

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.data.bean.Good
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.OrderBean
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.setMixedPriceStyle
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.dialog.PassWordInputPopup
import cd.lezhongsh.yx.ui.tabfive.AddressActivity
import cd.lezhongsh.yx.ui.viewmodel.OrderVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import java.lang.reflect.Type

class AllOrderFragment : BaseFragment() {
    /**
     * One-based page index. onResume resets it to 1, each load-more callback increments it, and
     * the list observer reads it to choose between replacing and appending rows.
     */
    private var page = 1
    lateinit var recyclerView: RecyclerView
    private val mViewModel: OrderVM by viewModels()

    val orderAdapter = OrderGoodsAdapter()

    companion object {
        // The "type" key written here is the same key initView reads into orderType.
        fun newInstance(type: Int): AllOrderFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = AllOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view
    }

    /**
     * Holds the "type" argument: the order filter of this tab.
     */
    var orderType = 0
    override fun initView() {
        // With no arguments or no "type" key, orderType falls back to 0.
        orderType = arguments?.getInt("type", 0) ?: 0
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        //加载更多
        orderAdapter.loadMoreModule.run {
            isAutoLoadMore = true //自动加载更多
            isEnableLoadMoreIfNotFullPage =
                false //是否一直自动加载（默认是true）如果为false 滑到最后一条可见的item时候加载更多
            // The page is incremented before loadData, so the request asks for the next page and
            // the observer sees page > 1 and appends the results.
            setOnLoadMoreListener {
                page++
                loadData()
            }
        }
        recyclerView.adapter = orderAdapter
        // Child clicks only reach the listener below for view ids registered here.
        orderAdapter.addChildClickViewIds(R.id.tv_store_name, R.id.btn1, R.id.btn2, R.id.btn3)
        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_store_name -> {
                    val data = orderAdapter.getItem(position)
                    StoreActivity.start(requireContext(), true, data.shop_id)
                }

                R.id.btn1, R.id.btn2, R.id.btn3 -> {
                    // The tag is the action code assigned in convert. A button with no action in
                    // the current order state has a null tag, so its click is ignored.
                    val type = view.tag
                    if (type != null) {
                        click(type as Int, position)
                    }
                }
            }
        }
    }

    /**
     * Keeps the order id from editAddress until the address picker returns, because the launcher
     * callback only receives the activity result.
     */
    private var tempOrderId = 0
    /**
     * Handles the action codes set in convert: 1 pay, 2 cancel, 3 logistics, 5 after-sales, 8
     * confirm receipt and 9 change address. Any other code does nothing.
     */
    fun click(type: Int, position: Int) {
        val bean = orderAdapter.getItem(position)
        when (type) {
            1 -> {
                //去支付
                val bundle = Bundle()
                bundle.putString("orderId", bean.id.toString())
                DecorateActivity.start(requireContext(), PayFragment::class.java, bundle)
            }

            2 -> {
                //取消订单
                mViewModel.cancelOrder(bean.id)
                // The row is removed as soon as the request is sent, without waiting for
                // cancelOrderLiveData, whose observer only shows a toast.
                orderAdapter.removeAt(position)
                if (orderAdapter.data.isEmpty()) {
                    orderAdapter.setEmptyView(getEmptyView())
                }
            }

            3 -> {
                //查看物流
                val bundle = Bundle()
                bundle.putInt("id", bean.id)
                DecorateActivity.start(requireContext(), LogisticsFragment::class.java, bundle)
            }

            5 -> {
                //售后服务
                val bundle = Bundle()
                // The whole order is passed to the after-sales screen as JSON under "datas".
                bundle.putString("datas", Gson().toJson(bean))
                DecorateActivity.start(requireContext(), AfterSalesFragment::class.java, bundle)
            }

            8 -> {
                //确认收货
                showPwdDialog(position, bean.id)
            }

            9 -> {
                //修改地址
                editAddress(bean.id)
            }
        }
    }

    /**
     * The launcher is registered as a property initializer, so registration happens at
     * construction. The Activity Result API requires registration before the fragment is started.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            // If there is no result intent or no "data" extra, the value becomes "" and the
            // address is not changed.
            val result = data?.getStringExtra("data") ?: ""
            if (!TextUtils.isEmpty(result)) {
                val type: Type = object : TypeToken<AddressBean?>() {}.type
                val bean = Gson().fromJson<AddressBean>(result, type)
                // The order id comes from tempOrderId, which editAddress stored before launching
                // the picker.
                mViewModel.editOrderAddress(tempOrderId, bean.id)
            }
        }


    fun editAddress(orderId: Int) {
        tempOrderId = orderId
        val intent = Intent(requireContext(), AddressActivity::class.java)
        intent.putExtra("need_result", true)
        intent.putExtra("orderId", orderId)
        resultLauncher.launch(intent)
    }


    override fun initData() {
        mViewModel.orderListLiveData.observe(this, vmObserver(VmResult<ListBean<OrderBean>>().apply {
            onSuccess {
                // Page 1 replaces the list, and a total of 0 also shows the empty view. Later
                // pages are appended only when their data is non-null.
                if (page == 1) {
                    if (it.total == 0) {
                        orderAdapter.setEmptyView(getEmptyView())
                    }
                    //设置第一页数据
                    orderAdapter.setList(it.data)
                } else {
                    //加载更多
                    it.data?.apply {
                        orderAdapter.addData(this)
                    }
                }
                // For example, current_page 3 of last_page 3 ends load-more so scrolling stops
                // requesting pages. Any other combination marks the load complete so the next
                // scroll to the end loads again.
                if (it.last_page == it.current_page) {
                    orderAdapter.loadMoreModule.loadMoreEnd(true)
                } else {
                    orderAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            onError {
                logError("查询订单列表数据出错：${it.errorMsg}")
            }
        }))

        mViewModel.cancelOrderLiveData.observe(this, vmObserver(VmResult<Any>().apply {
            onSuccess {
                showToast("取消订单成功")
            }
            onError {
                showToast("取消订单异常")
            }
        }))

        mViewModel.confirmOrderLiveData.observe(this, vmObserver(VmResult<Any>().apply {
            onSuccess {
                showToast("收货成功")
                // handlePosition was recorded by showPwdDialog when the dialog opened, so this
                // removes the row that was confirmed.
                orderAdapter.removeAt(handlePosition)
                if (orderAdapter.data.isEmpty()) {
                    orderAdapter.setEmptyView(getEmptyView())
                }
            }
            onError {
                showToast(it.errorMsg)
            }
        }))

        mViewModel.editOrderAddressLiveData.observe(this, vmObserver(VmResult<Any>().apply {
            onSuccess {
                if (handlePosition != 0) {
                    showToast("修改收货地址成功")
                }
            }
            onError {
                showToast(it.errorMsg)
            }
        }))
    }


    override fun onResume() {
        super.onResume()
        // Coming back reloads from the first page, which replaces the list.
        page = 1
        loadData()
    }

    private fun loadData() {
        // The refund list request takes no page argument, so load-more on this tab repeats the
        // same call.
        if (orderType == 5) {
            mViewModel.refundList()
        } else {
            mViewModel.getOrderList(orderType, 0, page)
        }
    }


    /**
     * LoadMoreModule provides the loadMoreModule that initView configures and initData ends or
     * completes.
     */
    inner class OrderGoodsAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_order_list),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, bean: OrderBean) {
            holder.setText(R.id.tv_store_name, bean.shop?.shopname ?: "")
            val btn1: Button = holder.getView(R.id.btn1)
            val btn2: Button = holder.getView(R.id.btn2)
            val btn3: Button = holder.getView(R.id.btn3)

            // Rows are recycled, so every button is hidden and its tag cleared first. Otherwise a
            // row could keep the buttons and actions of the order it showed before.
            btn1.visibility = View.GONE
            btn2.visibility = View.GONE
            btn3.visibility = View.GONE

            btn1.tag = null
            btn2.tag = null
            btn3.tag = null
            var state = ""
            var discount = ""
            holder.setVisible(R.id.relativeLayout2, true)

            // Each order state sets the labels and which buttons appear with which codes. For
            // example, state 3 gives btn3 code 8 (confirm), btn2 code 3 (logistics) and btn1 code
            // 5 (after-sales).
            when (bean.state) {
                1 -> {
                    //待付款
                    state = "等待支付"
                    discount = "下单时间"
                    btn3.visibility = View.VISIBLE
                    btn3.text = "去付款"
                    btn3.tag = 1
                    btn2.visibility = View.VISIBLE
                    btn2.text = "取消订单"
                    btn2.tag = 2
                }

                2 -> {
                    // A positive ziti value labels the order as awaiting self-pickup rather than
                    // awaiting shipment.
                    if (bean.ziti > 0) {
                        state = "待自提"
                    } else {
                        state = "等待卖家发货"
                    }
                    discount = "商家正在准备商品"
                    btn3.visibility = View.VISIBLE
                    btn3.text = "修改地址"
                    btn3.tag = 9
                }

                3 -> {
                    state = "卖家已发货"
                    discount = "运输中"
                    btn3.visibility = View.VISIBLE
                    btn3.text = "确认收货"
                    btn3.tag = 8
                    btn2.visibility = View.VISIBLE
                    btn2.text = "查看物流"
                    btn2.tag = 3
                    btn1.visibility = View.VISIBLE
                    btn1.text = "申请售后"
                    btn1.tag = 5
                }

                // States 4 and 5 share the same layout, but only state 4 also offers after-sales.
                4, 5 -> {
                    //已完成
                    holder.setGone(R.id.relativeLayout2, true)
                    btn3.visibility = View.VISIBLE
                    btn3.text = "查看物流"
                    btn3.tag = 3
                    if (bean.state == 4) { btn1.visibility = View.VISIBLE; btn1.text = "申请售后"; btn1.tag = 5 }
                    state = "交易成功"
                }

                6 -> {
                    state = "已完成"
                    discount = "运输中"
                }

                7 -> {
                    // 订单关闭
                    holder.setGone(R.id.relativeLayout2, true)
                    state = "订单已关闭"
                }
            }
            holder.setText(R.id.tv_order_state, state)
            holder.setText(R.id.tv_order_disc, discount)
            holder.setText(R.id.tv_order_date, bean.paymenttime_text)

            val rvGoods: RecyclerView = holder.getView(R.id.rv_goods)


            // The nested list is set up once per row view, and its adapter is stored in the view
            // tag. When the row is rebound, only the goods list is swapped in.
            if (rvGoods.tag == null) {
                rvGoods.layoutManager = LinearLayoutManager(this@AllOrderFragment.context)
                val adapter = ContentAdapter()
                rvGoods.adapter = adapter
                adapter.setList(bean.goods)
                rvGoods.tag = adapter
                adapter.setOnItemClickListener { adapter, view, position ->
                    val data = orderAdapter.getItem(holder.layoutPosition)
                    val bundle = Bundle().apply {
                        putInt("id", data.id)
                    }
                    DecorateActivity.start(requireContext(), OrderDetailFragment::class.java,bundle )

                }
            } else {
                // Null goods become an empty list, so a recycled row does not keep showing another
                // order's goods.
                val datas = if (bean.goods == null) mutableListOf() else bean.goods as MutableList<Good>
                val adapter = rvGoods.tag as ContentAdapter
                adapter.setList(datas)
            }
        }
    }

    /**
     * Row position of the order whose receipt confirmation is in progress. Only showPwdDialog
     * assigns it.
     */
    var handlePosition = 0
    inner class ContentAdapter : BaseQuickAdapter<Good, BaseViewHolder>(R.layout.item_order_goods) {
        override fun convert(holder: BaseViewHolder, bean: Good) {
            holder.setText(R.id.tv_good_name, bean.title)
            holder.setText(R.id.tv_specs, bean.difference)

            val ivGood: ImageView = holder.getView(R.id.iv_good)
            // The image path from the good is appended to a fixed host prefix.
            val url = "http://images.example${bean.image}"
            ivGood.loadImage(url, context.dip2px(10))

            // The cash part appears only when cost is positive. For example, price 100 and cost 5
            // give "100积分  + 5现金", while cost 0 gives "100积分 ".
            val cost = if (bean.cost > 0) {
                " + ${bean.cost}现金"
            } else {
                ""
            }
            setMixedPriceStyle(holder.getView<TextView>(R.id.tv_cost), "${bean.price}积分 $cost")
        }
    }


    fun showPwdDialog(position: Int, id: Int) {
        // The position is stored before the dialog opens, because the confirm observer only learns
        // about success and needs it to know which row to remove.
        handlePosition = position
        XPopup.Builder(requireContext()).moveUpToKeyboard(false)
            .enableDrag(true).isViewMode(true).isDestroyOnDismiss(true).asCustom(PassWordInputPopup({
                // Empty input sends nothing, so the order stays in the list.
                if (!TextUtils.isEmpty(it)) {
                    mViewModel.confirmOrder(id, it)
                }

            }, requireContext())
            ).show()
    }

}
