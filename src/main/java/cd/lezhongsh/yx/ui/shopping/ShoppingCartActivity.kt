/*
 * Shows the shopping cart grouped by shop, with a paged grid of recommended goods below it, and
 * lets the user select, delete, follow or check out cart items. Cart rows arrive through
 * CartVM.cartLiveData and are filtered, then flattened into one list in which a header row goes
 * before each shop's items; that list is handed to CartSelectAdapter. Checkbox clicks change the
 * rows' checked flags in place and then call updateTotal, which rebuilds the count and price text
 * and refreshes the select-all box. The cart is synced again on every onResume and after each
 * successful result on updateCartLiveData, so the list is rebuilt after a delete or follow.
 */
package cd.lezhongsh.yx.ui.shopping

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.adapter.CartSelectAdapter
import cd.lezhongsh.yx.adapter.GoodGridAdapter
import cd.lezhongsh.yx.data.bean.CartBean
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.SubmitCart
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.setPriceStyle
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.viewmodel.CartVM
import com.google.gson.Gson

/**
 * 购物车
 */
class ShoppingCartActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_shopping_cart

    val mViewModel: CartVM by viewModels()

    private lateinit var rvCart: RecyclerView
    private lateinit var rvRecommend: RecyclerView
    private lateinit var rlSettlement: RelativeLayout
    private lateinit var rlEdit: RelativeLayout
    private lateinit var cbAll: CheckBox
    private lateinit var tvTotal: TextView
    private lateinit var tvMoney: TextView

    /**
     * Drives which bottom bar is visible: the observer below swaps the settlement bar and the edit
     * bar and changes the menu text.
     */
    private val isEditMode = MutableLiveData(false)

    /**
     * The observer of this value also draws totalMoney, so totalMoney must be assigned before this
     * value changes; updateTotal keeps that order.
     */
    private val totalGoods = MutableLiveData(0)

    private var totalMoney = ""

    private val goodAdapter = GoodGridAdapter()

    private val cartAdapter = CartSelectAdapter()

    /**
     * Number of item rows (headers excluded) left after filtering in initData; the select-all
     * check and the delete-everything branch compare against it.
     */
    private var totalCount = 0

    /**
     * Page of recommendations last requested, starting at 1; load-more raises it and a failed load
     * lowers it again.
     */
    private var page = 1

    override fun onResume() {
        super.onResume()
        mViewModel.synchroCart()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText(R.string.shopping_cart)
        setMenuText(R.string.edit)
        rvCart = findViewById(R.id.rv_cart)
        rvRecommend = findViewById(R.id.rv_recommend)
        rlSettlement = findViewById(R.id.rl_settlement)
        rlEdit = findViewById(R.id.rl_edit)
        cbAll = findViewById(R.id.cb_all)
        tvTotal = findViewById(R.id.tv_total)
        tvMoney = findViewById(R.id.tv_money)

        //喜欢
        findViewById<TextView>(R.id.tv_like).clickWithTrigger { deleteAndLikeCart(2) }
        //删除
        findViewById<TextView>(R.id.tv_delete).clickWithTrigger { deleteAndLikeCart(1) }

        // Applies the new select-all state to every row, headers included, so the shop boxes
        // follow the select-all box.
        findViewById<LinearLayout>(R.id.ll_select_all).clickWithTrigger {
            cbAll.isChecked = !cbAll.isChecked
            cartAdapter.data.forEach {
                it.checked = cbAll.isChecked
            }
            cartAdapter.notifyDataSetChanged()
            updateTotal()
        }

        //结算
        findViewById<TextView>(R.id.tv_settlement).clickWithTrigger { submit() }

        //购物车
        rvCart.adapter = cartAdapter
        rvRecommend.layoutManager = GridLayoutManager(this, 2)

        goodAdapter.loadMoreModule.run {
            isAutoLoadMore = true
            // Load-more does not fire when the first page doesn't fill the screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                // The page is raised before the request; the goodsLiveData error handler undoes
                // this so a retry asks for the same page again.
                page++
                mViewModel.getRecommend(page)
            }
        }
        rvRecommend.adapter = goodAdapter
        goodAdapter.setOnItemClickListener { _, _, position ->
            val bean = goodAdapter.getItem(position)
            GoodDetailActivity.start(this, bean.id)
        }


        cartAdapter.addChildClickViewIds(R.id.tv_name, R.id.cb_store, R.id.cb_cart, R.id.tv_good_name)
        cartAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_good_name -> {
                    val bean = adapter.getItem(position) as CartBean
                    val goodId = bean.goods_id
                    // Rows with goods_id 0 are dropped in initData, so this only guards against
                    // such a row still reaching the adapter.
                    if (goodId == 0) return@setOnItemChildClickListener
                    GoodDetailActivity.start(this, bean.goods_id)
                }

                R.id.tv_name -> {

                }

                // Flips the header, then copies its state to every row with the same shop_id,
                // header included; the header keeps its new value.
                R.id.cb_store -> {
                    val head = adapter.getItem(position) as CartBean
                    head.checked = !head.checked
                    val shopRows = cartAdapter.data.filter {
                        head.shop_id == it.shop_id
                    }
                    var count = 0
                    shopRows.forEach {
                        it.checked = head.checked
                        count += 1
                    }
                    updateTotal()
                    cartAdapter.notifyItemRangeChanged(position, count)
                }

                R.id.cb_cart -> {
                    val cart = adapter.getItem(position) as CartBean
                    cart.checked = !cart.checked
                    updateTotal()
                    // Brings the shop header in line with its items: with 3 items and all now
                    // checked, count is 0 and the header is checked; with none checked, count
                    // equals all and the header is cleared; with 2 of 3 checked, the header is
                    // left as it was.
                    val all = cartAdapter.data.count { it.shop_id == cart.shop_id && !it.isHeader }
                    val count = cartAdapter.data.count { !it.checked && it.shop_id == cart.shop_id && !it.isHeader }
                    if (count == 0) {
                        val head = cartAdapter.data.find { it.shop_id == cart.shop_id && it.isHeader }
                        head?.checked = true
                        cartAdapter.notifyItemChanged(cartAdapter.data.indexOf(head))

                    } else if (count == all) {
                        val head = cartAdapter.data.find { it.shop_id == cart.shop_id && it.isHeader }
                        head?.checked = false
                        cartAdapter.notifyItemChanged(cartAdapter.data.indexOf(head))
                    }
                }
            }
        }
        // The listener passes the position of the row whose quantity changed, so only that row is
        // redrawn before the totals are rebuilt.
        cartAdapter.setCountUpdateListener {
            cartAdapter.notifyItemChanged(it)
            updateTotal()
        }

        //编辑模式
        isEditMode.observe(this) {
            if (it) {
                rlSettlement.visibility = View.GONE
                rlEdit.visibility = View.VISIBLE
                setMenuText(R.string.finish)
            } else {
                rlSettlement.visibility = View.VISIBLE
                rlEdit.visibility = View.GONE
                setMenuText(R.string.edit)
            }
        }
        totalGoods.observe(this) {
            tvTotal.text = "共" + it.toString() + "件"
            setPriceStyle(tvMoney, totalMoney)
        }
        setOnMenuClickListener {
            //编辑内容
            isEditMode.value = rlSettlement.visibility == View.VISIBLE
        }

        initData()
    }

    fun getSelectList(): List<SubmitCart> {
        // Only checked item rows are converted; a null image or title becomes an empty string and
        // the first argument is always 0f.
        return cartAdapter.data.filter { !it.isHeader && it.checked }
            .map {
                SubmitCart(
                    0f, it.goods_id, it.image ?: "", it.number,
                    it.shop_id, it.shop_name, it.sku_id, it.sum, it.title
                        ?: "", it.sku
                )
            }
    }

    fun deleteAndLikeCart(type: Int) {

        val selectList = cartAdapter.data.filter { !it.isHeader && it.checked }
        if (selectList.isEmpty()) {
            showToast("请选择要操作的数据")
            return
        }
        if (type == 2) {
            val data = getSelectList()
            if (data.isEmpty()) return
            //喜欢
            mViewModel.followGoods(data)
        } else {
            // When every item row is selected, deleteCart receives null instead of a list; type 2
            // always sends the explicit list to followGoods.
            if (selectList.size == totalCount) {
                mViewModel.deleteCart(null)
            } else {
                val data = getSelectList()
                if (data.isEmpty()) return
                //删除
                mViewModel.deleteCart(data)
            }
        }
    }

    /**
     * Adds up the quantities and prices of checked item rows; a row without a sku counts toward
     * the quantity but adds nothing to the money.
     */
    fun updateTotal() {
        val list = cartAdapter.data.filter { !it.isHeader && it.checked }
        var count = 0
        var cost = 0f
        var money = 0f
        list.forEach {
            count += it.number
            val sku = it.sku
            sku?.let { data ->
                if (data.cost > 0) {
                    cost += data.cost * it.number
                    // Example: price 100, cost 20, number 2 adds 40 to cost and (100 - 2) * 2 =
                    // 196 to money; when cost is 0 the full price is used.
                    money += (data.price - (sku.cost / 10)) * it.number
                } else {
                    money += data.price * it.number
                }
            }
        }
        // The cash part is added to the text only when some selected sku has a positive cost.
        val cash = if (cost > 0) "+ " + cost.twoDigit() + " 现金" else ""
        totalMoney = money.twoDigit() + " 积分 " + cash
        totalGoods.value = count
        updateSelectAll()
    }

    fun updateSelectAll() {
        // An empty cart never shows select-all as checked, even though zero selected rows would
        // equal a totalCount of 0.
        if (totalCount == 0) {
            cbAll.isChecked = false
            return
        }
        val list = cartAdapter.data.filter { !it.isHeader && it.checked }
        cbAll.isChecked = list.size == totalCount
    }

    /**
     * Registers the three observers first and then requests the first page of recommendations.
     */
    private fun initData() {
        mViewModel.cartLiveData.observe(this, vmObserver(VmResult<MutableList<CartBean>>().apply {
            onSuccess {
                val data: MutableList<CartBean>? = try {
                    // Drops rows with goods_id 0 and duplicates by CartBean equality; if that
                    // throws, the unfiltered list is used.
                    it.filter { it.goods_id != 0 }.distinct().toMutableList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    it
                }
                totalCount = data?.size ?: 0
                UserCenter.updateCartNum(totalCount)
                val list = mutableListOf<CartBean>()
                // groupBy keeps the order in which shops first appear; each header is built from
                // the group's first item with a quantity of 0.
                data?.groupBy { it.shop_id }?.forEach { (key, value) ->
                    list.add(
                        CartBean(
                            true, value[0].cart, value[0].goods_id, value[0].image ?: "",
                            0, value[0].shop_id, value[0].shop_name, value[0].sku_id,
                            value[0].sum, value[0].sku, value[0].title ?: "", false, true
                        )
                    )
                    value.last().needConner = true
                    list.addAll(value)
                }
                if (list.isEmpty()) {
                    // The empty view is set only when the list is empty; setList then replaces
                    // whatever rows were shown before.
                    cartAdapter.setEmptyView(getEmptyView("哎呀，购物车空空如也!"))
                }
                cartAdapter.setList(list)
                // Only the select-all box is refreshed here, from the rows' checked flags as they
                // arrive.
                updateSelectAll()
            }
            onError {
                logInfo(it.parseErrorString())
            }

        }))

        mViewModel.goodsLiveData.observe(this, vmObserver(VmResult<ListBean<GoodBean>>().apply {
            onSuccess {
                it.data?.let { list ->
                    if (page == 1) {
                        if (it.total == 0) {
                            goodAdapter.setEmptyView(getEmptyView())
                        }
                        goodAdapter.setList(list)
                    } else {
                        goodAdapter.addData(list)
                    }
                    // Reaching the last page ends load-more; any other page re-arms it.
                    if (it.last_page == it.current_page) {
                        goodAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        goodAdapter.loadMoreModule.loadMoreComplete()
                    }

                }
            }
            onError {
                logError(it.errorMsg)
                // A failed first page only logs; a failed later page steps back and marks
                // load-more as failed so it can be retried.
                if (page > 1) {
                    page--
                    goodAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }))

        mViewModel.updateCartLiveData.observe(this, vmObserver(VmResult<Any>().apply {
            onSuccess {
                // Leaves edit mode and reloads the cart so the list shows the server's state after
                // the change.
                isEditMode.postValue(false)
                mViewModel.synchroCart()
            }
            onError {
                logError("更新购物车失败" + it.parseErrorString())
            }

        }))
        mViewModel.getRecommend(page)
    }

    private fun submit() {
        val select = cartAdapter.data.filter {
            !it.isHeader && it.checked
        }
        logError("size=" + select.size + ",选中的数据:" + select)
        if (select.isEmpty()) {
            showToast("请选择要操作的数据")
            return
        }
        // The checked CartBean rows themselves, not SubmitCart objects, are serialized to JSON and
        // passed to OrderActivity with 0.
        val data = Gson().toJson(select)
        OrderActivity.start(this, 0, data)
    }

}
