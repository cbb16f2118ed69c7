/*
 * Lists the "new" articles page by page, one title per row, and opens a tapped article's detail in
 * DecorateActivity with its id and title. One page counter is shared by the first load and every
 * load-more. A load-more advances it before requesting, and a failed later page steps it back so
 * the next attempt asks for the same page. Each request runs in its own coroutine in the
 * fragment's lifecycle scope.
 */
package cd.lezhongsh.yx.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ArticleBean
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.tabfive.WebViewDetailFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.NoticesFragment", title = "公告")
class NoticesFragment : BaseFragment() {
    /**
     * Page last requested; 1 marks the first load, which replaces the rows instead of appending.
     */
    private var page = 1
    private val mAdapter = NoticeAdapter()

    override fun layoutResId() = R.layout.layout_recycler_view

    override fun initView() {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putInt("id", mAdapter.getItem(position).id)
            bundle.putString("title", mAdapter.getItem(position).title)
            DecorateActivity.start(requireContext(), WebViewDetailFragment::class.java, bundle)
        }
        mAdapter.loadMoreModule.run {
            isAutoLoadMore = true
            // Load-more stays off while the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                // Advanced before the request; onLoadFailed undoes this on failure.
                page++
                loadNotices()
            }
        }
    }

    override fun initData() {
        loadNotices()
    }

    private fun loadNotices() {
        lifecycleScope.launch {
            // runCatching routes any exception from the call to onFailure instead of ending the
            // coroutine with it.
            runCatching {
                HttpClient.api.getArticleList(page, "new")
            }.onSuccess {
                // A reply that arrives but is not correct takes the same failure path as an
                // exception.
                if (it.isCorrect()) {
                    if (page == 1) {
                        // A total of 0 on the first page installs the empty view before setList
                        // replaces the rows.
                        if (it.data.total == 0) mAdapter.setEmptyView(getEmptyView())
                        mAdapter.setList(it.data.data)
                    } else {
                        it.data.data?.let { list -> mAdapter.addData(list) }
                    }
                    // Page 1 of 2 completes the load and leaves load-more on; page 2 of 2 ends
                    // further loading.
                    if (it.data.last_page <= it.data.current_page) {
                        mAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    onLoadFailed()
                }
            }.onFailure {
                logError("getArticleList接口调用失败：${it.parseErrorString()}")
                onLoadFailed()
            }
        }
    }

    private fun onLoadFailed() {
        // If page 2 loaded and load-more asked for 3 and failed, the counter returns to 2, so the
        // retry's page++ requests 3 again; a failed first page only shows the empty view.
        if (page == 1) {
            mAdapter.setEmptyView(getEmptyView())
        } else {
            page--
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    inner class NoticeAdapter :
        BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_help_center), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: ArticleBean) {
            holder.setText(R.id.tv_content, item.title)
        }
    }
}
