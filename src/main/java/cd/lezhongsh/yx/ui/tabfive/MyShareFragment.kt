/*
 * Lists the user's share records in a paged RecyclerView that loads more rows as the user scrolls.
 * initView sets up the list, copy-on-tap for the name cell and the load-more listener, and
 * initData requests page 1. The page field is state shared by the listener and loadShareList: the
 * listener raises it, and the loader reads it to query and to choose between replacing and
 * appending. A failed later page puts it back down. Each row splits the record's status into an
 * activity label and an auth label.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.MyShareBean
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MyShareFragment", title = "我的分享")
class MyShareFragment: BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts at 1; page 1 replaces the list and shows the empty view, and higher pages append.
     */
    private var page: Int = 1
    private val mAdapter: MyShareAdapter = MyShareAdapter()

    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view
    }

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        // The child click listener below only fires for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.tv_name)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_name && view is TextView) {
                // Trimmed text is what goes to the clipboard and into the toast.
                val name = view.text.toString().trim()
                requireContext().copy(name)
                showToast("复制成功:$name")
            }
        }
        //加载更多
        val loadMoreModule = mAdapter.loadMoreModule
        loadMoreModule.isAutoLoadMore = true
        // With false, load-more does not fire while the first page does not fill the screen.
        loadMoreModule.isEnableLoadMoreIfNotFullPage = false  //为true，即时不满一页也允许加载更多
        loadMoreModule.setOnLoadMoreListener {
            // The page number advances before the request. loadShareList uses it both for the query
            // and to decide whether to replace or append.
            page++
            loadShareList()
        }
    }

    override fun initData() {
        loadShareList()
    }

    private fun loadShareList() {
        // The coroutine is tied to the fragment's lifecycle, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            // Exceptions thrown by the request land in onFailure instead of crashing.
            runCatching {
                HttpClient.api.getMyShareList(page = page, type = 0)
            }.onSuccess {
                if (it.isCorrect()) {
                    val listBean = it.data
                    // On page 1 setList replaces all rows, and the empty view is set only when the
                    // server reports total 0.
                    if (page == 1) {
                        if (listBean.total == 0) mAdapter.setEmptyView(getEmptyView())
                        mAdapter.setList(listBean.data)
                    } else {
                        listBean.data?.let { data -> mAdapter.addData(data) }
                    }
                    // When current_page reaches last_page, for example 3 of 3, loading ends and
                    // the "no more" footer is hidden. Otherwise the footer returns to its idle
                    // state for the next scroll.
                    if (listBean.last_page == listBean.current_page) {
                        mAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else if (page > 1) {
                    page--
                    mAdapter.loadMoreModule.loadMoreFail()
                }

            }.onFailure {
                logError("getMyShareList接口调用失败：${it.parseErrorString()}")
                // A failed first page shows the empty view. A failed later page leaves the rows
                // already loaded in place, marks load-more failed and steps the page back for a retry.
                if (page == 1) {
                    mAdapter.setEmptyView(getEmptyView())
                } else {
                    page--
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    companion object {}

    /**
     * Implementing LoadMoreModule is what gives this adapter the loadMoreModule used above.
     */
    inner class MyShareAdapter: BaseQuickAdapter<MyShareBean, BaseViewHolder>(R.layout.item_my_share_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MyShareBean) {
            holder.setText(R.id.tv_friends_count, item.down.toString())
            holder.setText(R.id.tv_activities, item.mmoney)
            val tvActivityState = holder.getView<TextView>(R.id.tv_activity_state)
            // Status is read as "state-auth". With exactly two parts, "不活跃-X" shows "不活跃" in red
            // with X as auth, and any other state shows in green. A status that is empty, has no
            // dash or has more than one dash leaves both views as they were.
            if (!TextUtils.isEmpty(item.status)) {
                if (item.status.contains("-")) {
                    val split = item.status.split("-")
                    if (split.isNotEmpty() && split.size == 2) {
                        when (split[0]) {
                            "不活跃" -> {
                                tvActivityState.setTextColor(Color.parseColor("#E5432E"))
                            }

                            else -> {
                                tvActivityState.setTextColor(Color.parseColor("#36B395"))
                            }
                        }
                        tvActivityState.text = split[0]
                        holder.setText(R.id.tv_auth, split[1])
                    }

                }
            }

            holder.setText(R.id.tv_name, item.mobile)
            // jointime is multiplied by 1000 before formatting, so 1000 becomes 1000000, treating
            // the stored value as seconds and passing milliseconds.
            holder.setText(R.id.tv_date, "注册时间：${(item.jointime * 1000).toDateTime("yyyy-MM-dd HH:mm")}")
        }

    }
}
