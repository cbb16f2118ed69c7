/*
 * Shows one status-filtered, paged list of FlashBean orders and lets the user open the submit
 * screen for rows that are still waiting to be submitted. newInstance stores the status string in
 * the arguments. initView reads it back and wires up the adapter's load-more and child-click
 * hooks, and onResume restarts at page 1. loadData fetches the current page for that status,
 * replaces the rows on page 1, appends them on later pages, and tells the load-more footer whether
 * more pages remain. The page field is shared by the load-more listener, onResume and loadData,
 * and it is stepped back when a later page fails.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.FlashBean
import cd.lezhongsh.yx.data.bean.FlashRequest
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

class TransferInListFragment : BaseFragment() {

    @SuppressLint("Range")
    override fun initView() {
        // Falls back to "0" both when there are no arguments and when the key is absent. The value
        // is sent to the request unchanged, so it may hold several codes, such as "3,4".
        status = arguments?.getString("status", "0") ?: "0"
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Load-more fires on its own as the last row comes into view. With
        // isEnableLoadMoreIfNotFullPage off, a first page that does not fill the screen never
        // triggers it. Each trigger moves page forward before fetching.
        mAdapter.loadMoreModule.run {
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                page++
                loadData()
            }
        }
        recyclerView.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_state)
        mAdapter.setOnItemChildClickListener { _, itemView, position ->
            when (itemView.id) {
                R.id.tv_state -> {
                    // Only rows whose state text is "去提交" open the submit screen. That text comes
                    // from the else branch in convert. The screen receives type 1 plus the row's
                    // ordersn and end_time.
                    if (itemView is TextView && "去提交" == itemView.text) {
                        val bundle = Bundle()
                        bundle.putInt("type", 1)
                        bundle.putString("ordersn", mAdapter.getItem(position).ordersn)
                        bundle.putString("end_time", mAdapter.getItem(position).end_time)
                        DecorateActivity.start(requireContext(), TransferInFragment::class.java, bundle)
                    }

                }
            }
        }
    }


    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view
    }

    override fun initData() {

    }

    private val mAdapter = TransferInAdapter()
    private lateinit var recyclerView: RecyclerView
    private var status = "0"
    /**
     * Page number of the most recent request, starting at 1. When it is 1 the result replaces the
     * list; any higher value appends.
     */
    private var page = 1

    @SuppressLint("SetTextI18n")
    inner class TransferInAdapter :
        BaseQuickAdapter<FlashBean, BaseViewHolder>(R.layout.item_transfer_in_list), LoadMoreModule {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: FlashBean) {
            val tvHandle = holder.getView<TextView>(R.id.tv_handle)
            var stateStr = ""
            var handleStr = ""
            // Any status other than 1 to 4, such as 0, falls to else and gets the "去提交" label that
            // the click listener in initView matches. Changing that text breaks the link to the
            // submit screen.
            when (item.status) {
                1 -> {
                    stateStr = "处理中"
                    handleStr = stateStr
                    tvHandle.setTextColor(Color.parseColor("#E5432E"))
                }
                // Status 2 is the only case where the two labels use different text.
                2 -> {
                    stateStr = "已完成"
                    handleStr = "交易成功"
                    tvHandle.setTextColor(Color.parseColor("#277CFC"))
                }
                3 -> {
                    stateStr = "被驳回"
                    handleStr = stateStr
                    tvHandle.setTextColor(Color.parseColor("#277CFC"))
                }
                4 -> {
                    stateStr = "已超时"
                    handleStr = stateStr
                    tvHandle.setTextColor(Color.parseColor("#277CFC"))
                }
                else -> {
                    stateStr = "去提交"
                    handleStr = "待提交"
                    tvHandle.setTextColor(Color.parseColor("#E5432E"))
                }
            }
            holder.setText(R.id.tv_hash, item.hash)
            holder.setText(R.id.tv_money, item.transfer_in_num)
            holder.setText(R.id.tv_state, stateStr)
            holder.setText(R.id.tv_handle, handleStr)
            holder.setText(R.id.tv_start, item.create_time)
            holder.setText(R.id.tv_end, item.end_time)
            holder.setText(R.id.tv_no, item.ordersn)
            holder.setText(R.id.tv_integral, item.integral)
        }


    }

    @SuppressLint("Range")
    override fun onResume() {
        super.onResume()
        // Reloads from the first page each time the fragment comes back to the front, such as after
        // returning from the submit screen.
        page = 1
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.flashList(
                    FlashRequest(
                        "", status, 0, page
                    )
                )
            }
                .onSuccess {
                    if (it.isCorrect()) {
                        // On page 1 the response replaces all rows, so each resume shows fresh
                        // data. The empty view is set only when total is 0.
                        if (page == 1) {
                            if (it.data.total == 0) {
                                mAdapter.setEmptyView(getEmptyView())
                            }
                            mAdapter.setList(it.data.data)
                        } else {
                            // A later page is appended only when its data is non-null; a null page
                            // leaves the rows as they are.
                            it.data.data?.run {
                                mAdapter.addData(this)
                            }
                        }
                        // When current_page equals last_page, loadMoreEnd(true) stops further
                        // load-more calls and hides the end footer. Otherwise loadMoreComplete
                        // lets the next scroll ask for page + 1. Example: with last_page 3, the
                        // third fetch ends loading.
                        if (it.data.last_page == it.data.current_page) {
                            mAdapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        }

                    } else if (page > 1) {
                        // A rejected response on a later page undoes the listener's page++ so that
                        // a retry asks for the same page. A rejected first page leaves the list
                        // unchanged.
                        page--
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
                .onFailure {
                    // Failures are logged, and the list keeps its current rows. A failed load-more
                    // steps the page back and lets the footer offer it again.
                    logError("flashList()调用失败：${it.parseErrorString()}")
                    if (page > 1) {
                        page--
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
        }
    }

    companion object {

        /**
         * Builds the list for one status filter and stores it in the arguments under "status", the
         * key initView reads.
         */
        fun newInstance(status: String): TransferInListFragment {
            val fragment = TransferInListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
