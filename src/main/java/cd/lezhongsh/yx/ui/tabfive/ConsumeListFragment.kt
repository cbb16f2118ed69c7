/*
 * Shows the user's consume_money balance in a header above a paged log of changes from
 * getConsumeMoneyLogList. initView attaches the list and load-more, and initData builds the header
 * before fetching page 1. All loads share the page counter: page 1 replaces the rows and later
 * pages append them. A failed later page decrements page, so a retry fetches the same page. Each
 * row shows a memo, the changed amount and a formatted time.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ConsumeBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.ConsumeListFragment", title = "消费券明细")
class ConsumeListFragment : BaseFragment() {
    override fun layoutResId() = R.layout.layout_recycler_view

    lateinit var recyclerView: RecyclerView
    var page = 1
    val adapter = IntegralAdapter()
    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Load-more is configured here before the adapter is attached below.
        adapter.loadMoreModule.let {
            it.isAutoLoadMore = true
            it.isEnableLoadMoreIfNotFullPage = false
            it.setOnLoadMoreListener {
                // Incrementing page before the request makes loadData fetch the page after the
                // last one requested.
                page++
                loadData()
            }
        }
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // Inflated with no parent, so the root's layout params are not applied. The header is a
        // layout whose second and third blocks are hidden below.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_contribution_header, null)
        val tvNum1 = view.findViewById<TextView>(R.id.tv_num1)
        view.findViewById<TextView>(R.id.tv1).text = "我的消费券"
        // INVISIBLE rather than GONE keeps the space of the hidden blocks in the header.
        view.findViewById<LinearLayout>(R.id.ll2).visibility = View.INVISIBLE
        view.findViewById<LinearLayout>(R.id.ll3).visibility = View.INVISIBLE
        // The balance comes from cached user data, not from this request. It shows "0.0" when the
        // user data, userinfo or consume_money is null.
        tvNum1.text = (UserCenter.getUserData()?.userinfo?.consume_money?:"0.0").toString()
        adapter.addHeaderView(view)
        // Without this, showing the empty view would hide the balance header.
        adapter.headerWithEmptyEnable = true
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getConsumeMoneyLogList(page,0)
            }.onSuccess {
                if (it.isCorrect()) {
                    // An empty first page shows the empty view under the header, and setList
                    // replaces any earlier rows.
                    if (page == 1) {
                        if (it.data?.data?.isEmpty() == true) {
                            adapter.setEmptyView(getEmptyView())
                        }
                        adapter.setList(it.data?.data)
                    } else {
                        it.data?.data?.let { list -> adapter.addData(list) }
                    }
                    // Equal page numbers, or both null, end loading. Otherwise loadMoreComplete
                    // lets the next scroll request another page.
                    if (it.data?.last_page == it.data?.current_page){
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }else{
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                } else if (page > 1) {
                    // Rolls back the increment from the load-more listener, so retrying requests
                    // the same page. A failed first page changes nothing.
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }.onFailure{
                // Logs the parsed error text; the list keeps whatever rows it already had.
                logError(it.parseErrorString())
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    companion object {}

    /**消费券明细适配器*/
    inner class IntegralAdapter : BaseQuickAdapter<ConsumeBean, BaseViewHolder>(R.layout.item_integral_list),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: ConsumeBean) {
            // The white background is set on every bind, whatever background the item layout has.
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.setText(R.id.tv_detail, item.memo)
            holder.setText(R.id.tv_check_day, item.change_money)
            // createtime is taken as seconds and multiplied by 1000 into milliseconds before
            // formatting to minute precision.
            holder.setText(R.id.tv_date, (item.createtime.toLong() * 1000).toDateTime("yyyy-MM-dd HH:mm"))
        }
    }
}
