/*
 * Shows the shipping progress of one order. initView binds the header views and sets up the list
 * with its adapter. initData then reads the order id from the arguments, fetches the logistics
 * data on the lifecycle scope, and fills the header and the list. The express number is kept in a
 * field so the copy button can use it later. When the response carries no tracking entries, a
 * local timeline of the placed and shipped steps is shown instead.
 */
package cd.lezhongsh.yx.ui.shopping

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ExpressBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.view.LogisticsItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation(
tag = "cd.lezhongsh.yx.ui.shopping.LogisticsFragment",
title = "查看物流")
class LogisticsFragment : BaseFragment() {
    lateinit var tvAddress: TextView
    lateinit var tvNo: TextView
    lateinit var ivAvatar: ImageView
    lateinit var recyclerView: RecyclerView
    val logisticsAdapter = LogisticsAdapter()

    /**
     * Stays empty until a response with courier info arrives, and the copy button copies whatever
     * value is held at click time, so an early tap copies an empty string.
     */
    var expressNo = ""

    override fun layoutResId(): Int = R.layout.fragment_logistics

    override fun initView() {
        tvAddress = rootView.findViewById(R.id.tv_address)
        tvNo = rootView.findViewById(R.id.tv_num)
        ivAvatar = rootView.findViewById(R.id.iv_avatar)
        recyclerView = rootView.findViewById(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(LogisticsItemDecoration())
        recyclerView.adapter = logisticsAdapter

        rootView.findViewById<TextView>(R.id.tv_call).clickWithTrigger {
        }

        rootView.findViewById<TextView>(R.id.tv_copy).clickWithTrigger {
            requireContext().copy(expressNo)
            showToast("复制成功")
        }
    }

    override fun initData() {
        // getInt returns 0 when the key is missing, and missing arguments also give 0; in both
        // cases no request is made and the list stays empty.
        val id = arguments?.getInt("id") ?: 0
        if (id == 0) return
        lifecycleScope.launch {
            // runCatching turns network and parsing exceptions into the onFailure branch, which
            // only logs them, so the screen shows nothing on failure.
            runCatching {
                HttpClient.api.getLogistics(id)
            }.onSuccess {
                if (it.isCorrect()) {
                    val kuaidi = it.data.kuaidi
                    // Without courier info the number and logo views are left unset and expressNo
                    // stays empty.
                    if (kuaidi!=null){
                        expressNo = it.data.express_no
                        tvNo.text = "${kuaidi.name}  $expressNo"
                        ivAvatar.loadImage("http://media.example" + kuaidi.logo, isCircle = true)
                    }
                    if (it.data.express == null) {
                        // The fallback timeline always has the order-placed entry and adds the
                        // shipped entry only when the delivery time text is non-empty.
                        val list = arrayListOf<ExpressBean>()
                        list.add(ExpressBean(it.data.createtime_text.toString(),"商品已经下单","已下单"))
                        if (!TextUtils.isEmpty(it.data.delivertime_text)){
                            list.add(ExpressBean(it.data.delivertime_text.toString(),"包裹正在等待揽件","已发货"))
                        }
                        // The list is reversed so the newest step comes first: with both entries,
                        // shipped is shown above placed.
                        logisticsAdapter.setList(list.reversed())
                    }else{
                        logisticsAdapter.setList(it.data.express)
                    }
                }
            }.onFailure {
                logInfo(it.parseErrorString())
            }
        }
    }

    inner class LogisticsAdapter() :
        BaseQuickAdapter<ExpressBean, BaseViewHolder>(R.layout.item_logistics) {
        /**
         * Each row shows the entry's status as its title, then its time and its context text.
         */
        override fun convert(holder: BaseViewHolder, item: ExpressBean) {
            holder.setText(R.id.tv_title, item.status)
            holder.setText(R.id.tv_time, item.time)
            holder.setText(R.id.tv_detail, item.context)
        }
    }
}
