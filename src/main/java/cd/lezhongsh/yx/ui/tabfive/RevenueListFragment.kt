/*
 * Shows a paged list of money log entries beneath a header that displays a revenue total. initView
 * wires the RecyclerView and a load-more listener that advances page and calls loadData. initData
 * builds the header, fills the total from cached user data and starts the first request. loadData
 * fetches the current page in the lifecycle scope, replaces the list on page 1 and appends on
 * later pages. When a later page fails, it steps page back so the next load-more asks for that
 * same page again.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.MoneyLogBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

class RevenueListFragment : BaseFragment() {

    companion object {
    }

    override fun layoutResId(): Int = R.layout.layout_recycler_view

    private lateinit var recyclerView: RecyclerView
    /**
     * One-based page number sent to moneylog. It is raised before each load-more request and
     * lowered again when that request fails.
     */
    private var page = 1
    private val adapter = IntegralAdapter()

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.run {
            background = requireContext().getDrawable(R.drawable.shape_white_corner_10)
            layoutManager = LinearLayoutManager(requireContext())
            this@RevenueListFragment.adapter.loadMoreModule.run {
                isAutoLoadMore = true
                // With false, load-more does not fire when the first page is too short to fill the
                // screen.
                isEnableLoadMoreIfNotFullPage = false
                setOnLoadMoreListener {
                    page++
                    loadData()
                }
            }
            // Keeps the header row visible while the empty view is shown.
            this@RevenueListFragment.adapter.headerWithEmptyEnable = true
            this.adapter = this@RevenueListFragment.adapter
        }
    }

    override fun initData() {
        val header = LayoutInflater.from(requireContext()).inflate(R.layout.layout_contribution_header, null)
        val tvNum1 = header.findViewById<TextView>(R.id.tv_num1)
        header.findViewById<TextView>(R.id.tv1).text = "营收总额"
        header.findViewById<LinearLayout>(R.id.ll2).visibility = View.INVISIBLE
        header.findViewById<LinearLayout>(R.id.ll3).visibility = View.INVISIBLE
        // Falls back to "0.0" when the user data, its userinfo or locallife_money is null.
        tvNum1.text = UserCenter.getUserData()?.userinfo?.locallife_money ?: "0.0"
        adapter.addHeaderView(header)
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            runCatching { HttpClient.api.moneylog(page) }
                .onSuccess {
                    if (it.isCorrect()) {
                        if (page == 1) {
                            // The empty view is set only for a non-null, empty first page.
                            if (it.data.data?.isEmpty() == true) {
                                adapter.setEmptyView(getEmptyView())
                            }
                            adapter.setList(it.data.data)
                        } else {
                            it.data.data?.let { res ->
                                adapter.addData(res)
                            }
                        }
                        // Reaching the last page ends loading. The true argument hides the end
                        // footer instead of showing a "no more" row.
                        if (it.data.last_page == it.data.current_page) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    } else if (page > 1) {
                        page--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
                .onFailure {
                    logError(it.parseErrorString())
                    // Page 1 has no load-more state to roll back, so its failure is only logged.
                    if (page > 1) {
                        page--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
        }
    }

    inner class IntegralAdapter : BaseQuickAdapter<MoneyLogBean, BaseViewHolder>(R.layout.item_integral_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MoneyLogBean) {
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.setText(R.id.tv_detail, item.memo)
            // Positive amounts get a "+ " prefix, so 5.0 shows "+ 5.0". Negative values already
            // carry their minus sign, and zero prints as is.
            if (item.change_money > 0) {
                holder.setText(R.id.tv_check_day, "+ ${item.change_money}")
            } else {
                holder.setText(R.id.tv_check_day, "${item.change_money}")
            }
            // createtime is in seconds
            holder.setText(R.id.tv_date, (item.createtime * 1000L).toDateTime("yyyy-MM-dd HH:mm"))
        }
    }

}
