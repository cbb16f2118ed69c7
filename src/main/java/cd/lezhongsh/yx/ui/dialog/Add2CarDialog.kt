/*
 * Shows a bottom-anchored spec picker for the product held in the activity-scoped GoodDetailVM,
 * then either starts an order or updates the cart. initView builds a sectioned list of spec groups
 * as header rows, each followed by its options, and each option click keeps one selection per
 * group and then calls update. update joins the selected option names into selected, which
 * getSelectSku matches against each Sku's difference list to refresh price, stock and skuStore.
 * updateCount keeps the quantity within that stock, and submit sends the quantity with the matched
 * Sku.
 */
package cd.lezhongsh.yx.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.Sku
import cd.lezhongsh.yx.data.bean.SpuItems
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.setMixedPriceStyle
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ui.shopping.OrderActivity
import cd.lezhongsh.yx.ui.viewmodel.GoodDetailVM
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

/**
 * 加入购物车弹窗
 * isAddCar：是否是更新购物车
 *
 */

class Add2CarDialog(var isAddCar: Boolean) : DialogFragment() {
    // The fragment manager recreates the dialog (rotation, restored process) through the
    // no-argument constructor; isAddCar comes back from the arguments.
    constructor() : this(false)
    init {
        // The arguments bundle, not the field, is what onCreateView trusts; it overwrites isAddCar
        // from it before inflating.
        arguments = Bundle().apply { putBoolean("isAddCar", isAddCar) }
    }
    private val mViewModel: GoodDetailVM by activityViewModels()
    lateinit var ivStore: ImageView
    lateinit var tvPrice: TextView
    lateinit var tvInventory: TextView
    lateinit var tvMarketPrice: TextView
    var spuAdapter: SpuAdapter = SpuAdapter()
    lateinit var rvSku: RecyclerView
    /**
     * Stock of the most recently matched Sku, used by updateCount as the upper bound; it keeps its
     * old value while the selection matches no Sku.
     */
    var skuStore: Int = 0

    /**
     * Selected option names joined by commas with all spaces removed, e.g. options Red and L give
     * "Red,L".
     */
    var selected: String = ""
    lateinit var etCount: EditText
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isAddCar = requireArguments().getBoolean("isAddCar")
        val view = inflater.inflate(R.layout.dialog_add_car, container, false)
        initView(view)
        return view
    }

    fun initView(view: View) {
        ivStore = view.findViewById(R.id.iv_store)
        tvPrice = view.findViewById(R.id.tv_price)
        tvInventory = view.findViewById(R.id.tv_inventory)
        tvMarketPrice = view.findViewById(R.id.tv_market_price)
        rvSku = view.findViewById(R.id.rv_sku)
        etCount = view.findViewById(R.id.et_count)

        view.findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismissAllowingStateLoss()
        }
        view.findViewById<ImageView>(R.id.iv_submit).clickWithTrigger {
            submit()
        }
        view.findViewById<TextView>(R.id.tv_add).clickWithTrigger {
            updateCount(true)
        }
        view.findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
            updateCount(false)
        }

        rvSku.layoutManager = GridLayoutManager(requireContext(), 3)

        rvSku.adapter = spuAdapter
        spuAdapter.setOnItemClickListener { adapter, view, position ->
            val item: SpuItems = spuAdapter.getItem(position)
            if (item.isHeader) return@setOnItemClickListener
            // Header rows carry their group's id, so grouping by id gathers a header with its
            // options; clearing the whole group before marking the clicked item leaves one
            // selection in that group.
            val listMap = spuAdapter.data.groupBy {
                it.id
            }
            listMap.forEach {
                if (item.id == it.key) {
                    it.value.forEach {
                        it.isSelect = false
                    }
                    item.isSelect = true
                    spuAdapter.notifyDataSetChanged()
                }
            }
            update()
        }
        val goodBean = mViewModel.getGoodBean()
        if (goodBean != null) {
            ivStore.loadImage("http://media.example" + goodBean.image)
            val data = arrayListOf<SpuItems>()
            if (goodBean.spu != null && goodBean.spu?.size == 1) {
                // With exactly one spec group the list is given a fixed height of 200 dp.
                rvSku.layoutParams.height = requireContext().dip2px(200)
            }
            goodBean.spu?.forEach { itSpu ->
                data.add(
                    SpuItems(
                        isHeader = true,
                        id = itSpu.id,
                        name = itSpu.name
                    )
                )
                // The second constructor argument is index == 0, so only the first option of each
                // group gets it set to true.
                itSpu.item?.forEachIndexed { index, spuItem ->
                    data.add(SpuItems(false, index == 0, itSpu.id, spuItem.name))
                }
            }
            spuAdapter.setList(data)
        }
        // Runs once after the list is filled so price and stock match the starting selection.
        update()
    }

    /**
     * 刷新价格
     */
    fun update() {
        // joinToString uses ", " by default; the replace strips those spaces, and any inside
        // names, to match the "," join in getSelectSku, so a Sku's difference entries must follow
        // the list's group order.
        selected = spuAdapter.data.filter {
            it.isSelect
        }.joinToString {
            it.name.trim()
        }.replace(" ", "")
        val selectedSku = getSelectSku()
        if (selectedSku != null) {
            tvMarketPrice.text = "￥" + selectedSku.market_price
            // Example: market_price 100, cost 40, price 50 gives (100 - 40) / (100 / 50) = 60 / 2
            // = 30 points.
            val points: Float = (selectedSku.market_price - selectedSku.cost) / (selectedSku.market_price / selectedSku.price)
            setMixedPriceStyle(tvPrice, "${selectedSku.cost}现金 + ${points.twoDigit()}积分")
            tvInventory.text = "库存${selectedSku.stock}件"
            skuStore = selectedSku.stock
        }
    }

    /**
     * 更新购买数量
     */
    fun updateCount(isAdd: Boolean) {
        if (etCount.text.isNotEmpty()) {
            // Example with skuStore 5: "5" plus one becomes 6 and is cut back to 5; "1" minus one
            // becomes 0 and is raised to 1.
            var step = etCount.text.toString().trim().toInt()
            if (isAdd) {
                step++
            } else {
                step--
            }
            if (step <= 0) {
                step = 1
            } else if (step > skuStore) {
                step = skuStore
            }
            etCount.setText(step.toString())
        } else {
            etCount.setText("1")
        }
    }

    fun getSelectSku(): Sku? {
        return mViewModel.getGoodBean()?.sku?.firstOrNull {
            // Returns null when no Sku's joined difference equals selected, and update then leaves
            // the previous price and stock on screen.
            it.difference?.joinToString(",") == selected
        }
    }

    private fun submit() {
        val count = if (etCount.text.isNotEmpty()) {
            etCount.text.toString().trim().toInt()
        } else {
            1
        }
        val sku = getSelectSku()
        // Without a matching Sku the click does nothing and the dialog stays open.
        if (sku == null) return
        if (!isAddCar) {
            val goodBean = mViewModel.getGoodBean()
            if (goodBean != null) {
                goodBean.count = count
                goodBean.skuId = sku.id
                // The shared good bean is changed in place with count and skuId before being
                // turned into JSON for the order screen.
                OrderActivity.start(requireContext(), 1, Gson().toJson(goodBean))
            }
            dismissAllowingStateLoss()
            return
        }
        // Cart mode passes the quantity and Sku to the shared view model instead of opening the
        // order screen.
        mViewModel.updateCart(count, sku)
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window is set up here, once the dialog is started, rather than in
        // onCreateView.
        initParams()
    }

    //初始化窗口
    fun initParams() {
        dialog?.window?.let {
            val layoutParams = it.attributes
            // Clearing both the window and decor backgrounds lets the layout's own shape show
            // through.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            // Anchors the dialog to the bottom edge at full width, with height following its
            // content.
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        this.isCancelable = true
    }

    /**
     * item_sku
     * item_sku_header
     */
    inner class SpuAdapter :
        BaseSectionQuickAdapter<SpuItems, BaseViewHolder>(R.layout.item_sku_header, R.layout.item_sku) {
        override fun convert(holder: BaseViewHolder, item: SpuItems) {
            val tv = holder.getView<TextView>(R.id.tv_sku)
            tv.text = item.name
            // Selected options get orange text with an orange outline; others get dark text on a
            // gray shape.
            if (item.isSelect) {
                tv.setTextColor(Color.parseColor("#E5432E"))
                // When the fragment has no context, the safe call yields null and the view's
                // background is cleared.
                tv.background = this@Add2CarDialog.context?.getDrawable(R.drawable.shape_strok_orange_corner_15)
            } else {
                tv.setTextColor(Color.parseColor("#1F1C1E"))
                tv.background = this@Add2CarDialog.context?.getDrawable(R.drawable.shape_gray_corner_15)
            }
        }

        override fun convertHeader(helper: BaseViewHolder, item: SpuItems) {
            // Header rows show only the spec group's name.
            helper.setText(R.id.tv_name, item.name)
        }
    }
}
