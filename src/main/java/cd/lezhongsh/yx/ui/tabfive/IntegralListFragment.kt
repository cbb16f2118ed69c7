/*
 * Shows a paged list of log entries, loaded from the money-log endpoint when `from` is
 * "from_integral" and from the score-log endpoint for any other value, filtered by `type`.
 * newInstance stores both values as arguments, and initView reads them back and sets up the
 * adapter and its load-more listener. For "from_contribution", initView also adds a header filled
 * from the cached user and a getUser(1) call. initData loads page 1, and each load-more raises
 * `page` before calling loadData. The adapter reads the same `from` to choose which amount field
 * to show.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.view.LayoutInflater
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

/**
 * 积分/贡献列表
 * from 取值：from_integral、from_contribution
 */
class IntegralListFragment : BaseFragment() {
    private var type = 0

    private lateinit var recyclerView: RecyclerView
    /**
     * Default used when the arguments have no "from"; loadData and convert only compare it against
     * "from_integral".
     */
    private var from: String = "from_integral"

    /**
     * 1-based page number, shared by the load-more listener and loadData; it always holds the page
     * of the request in flight or last completed.
     */
    private var page = 1

    override fun layoutResId(): Int = R.layout.layout_recycler_view

    companion object {
        fun newInstance(from: String, type: Int): IntegralListFragment {
            val bundle = Bundle()
            bundle.putString("from", from)
            bundle.putInt("type", type)
            val fragment = IntegralListFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    private val adapter = IntegralAdapter()
    override fun initView() {
        type = arguments?.getInt("type", 0) ?: 0

        from = arguments?.getString("from") ?: "from_integral"
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.loadMoreModule.also {
            it.isAutoLoadMore = true
            // Stops load-more from firing when the first page does not fill the screen.
            it.isEnableLoadMoreIfNotFullPage = false
            it.setOnLoadMoreListener {
                // Raised before the request; loadData lowers it again on failure so the next retry
                // asks for the same page.
                page++
                loadData()
            }
        }
        if (from == "from_contribution") {

            //贡献页面增加header
            val header =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_contribution_header, null)
            val tvNum1 = header.findViewById<TextView>(R.id.tv_num1)
            val tvNum2 = header.findViewById<TextView>(R.id.tv_num2)
            val tvNum3 = header.findViewById<TextView>(R.id.tv_num3)

            // Falls back to "0.0" when there is no cached user or its score is null.
            val score = UserCenter.getUserData()?.userinfo?.score?.toString() ?: "0.0"
            tvNum1.text = score

            adapter.addHeaderView(header)
            // Keeps the header shown even when the empty view replaces the list.
            adapter.headerWithEmptyEnable = true

            //获取贡献信息
            lifecycleScope.launch {
                // Only a correct response updates tvNum2 and tvNum3; otherwise they keep their
                // layout text, and an exception is only logged.
                runCatching {
                    HttpClient.api.getUser(1)
                }.onSuccess { res ->
                    if (res.isCorrect()) {
                        tvNum2.text = res.data.score1.toString()
                        tvNum3.text = res.data.score2.toString()
                    }
                }.onFailure {
                    logError(it.parseErrorString())
                }
            }

        }


    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            runCatching {
                when (from) {
                    "from_integral" -> {
                        HttpClient.api.getMoneyLogList(page, type)
                    }

                    else -> {
                        HttpClient.api.getScoreLogs(page, type)
                    }
                }
            }.onSuccess { res ->
                if (res.isCorrect()) {
                    // Page 1 replaces the whole list, while later pages append. The empty view is
                    // set only when data is non-null and empty; a null list is passed to setList
                    // as is.
                    if (page == 1) {
                        if (res.data.data?.isEmpty() == true) {
                            adapter.setEmptyView(getEmptyView())
                        }
                        adapter.setList(res.data.data)
                    } else {
                        res.data.data?.let {
                            adapter.addData(it)
                        }
                    }
                    // When last_page 3 equals current_page 3, further loading ends; when
                    // current_page is 2, the load is marked complete and the next scroll requests
                    // page 3.
                    if (res.data.last_page == res.data.current_page) {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                } else if (page > 1) {
                    // Only pages after the first are rolled back, so a failed first load leaves
                    // `page` at 1 and shows no load-more failure.
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }.onFailure {
                logError(it.parseErrorString())
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    inner class IntegralAdapter : BaseQuickAdapter<MoneyLogBean, BaseViewHolder>(
        R.layout.item_integral_list
    ), LoadMoreModule {
        /**
         * The amount column shows `money` for the integral list and `score` for any other source.
         */
        override fun convert(holder: BaseViewHolder, item: MoneyLogBean) {
            holder.setText(R.id.tv_detail, item.memo)
            if (from == "from_integral") {
                holder.setText(R.id.tv_check_day, item.money)
            } else {
                holder.setText(R.id.tv_check_day, item.score)
            }
            // createtime is in seconds and is scaled to milliseconds before formatting; for
            // example, 1700000000 becomes 1700000000000L.
            holder.setText(
                R.id.tv_date,
                (item.createtime * 1000L).toDateTime("yyyy-MM-dd HH:mm")
            )
        }
    }

}
