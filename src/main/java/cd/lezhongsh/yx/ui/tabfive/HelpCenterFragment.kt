/*
 * Shows a paged list of help articles fetched from the server, and opens a detail screen when an
 * item is tapped. initData requests page 1, and the adapter's load-more callback raises the shared
 * page counter and calls the same fetch. That fetch replaces the list on page 1 and appends on
 * later pages. When a request returns a non-correct response or throws, page 1 shows the empty
 * view, while a later page is stepped back so the next load-more asks for it again.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.widget.FrameLayout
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation("cd.lezhongsh.yx.ui.tabfive.HelpCenterFragment", "帮助中心")
class HelpCenterFragment : BaseFragment() {
    companion object {}

    /**
     * One-based page number sent with each request; it is raised before a load-more request and
     * lowered again when that request does not succeed.
     */
    private var page = 1
    private val mAdapter = ArticleAdapter()
    private lateinit var recyclerView: RecyclerView

    override fun layoutResId() = R.layout.layout_recycler_view

    override fun initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        (recyclerView.layoutParams as FrameLayout.LayoutParams).topMargin = 30
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The detail fragment receives the tapped item's id and a fixed title through the
            // bundle.
            bundle.putInt("id", mAdapter.getItem(position).id)
            bundle.putString("title", "帮助中心")
            DecorateActivity.start(requireContext(), WebViewDetailFragment::class.java, bundle)
        }
        /**
         * 加载更多
         */
        mAdapter.loadMoreModule.run {
            isAutoLoadMore = true
            // With this set to false, load-more does not fire while the first page does not fill
            // the screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                page++
                getArticleList()
            }
        }
    }

    override fun initData() {
        getArticleList()
    }


    private fun getArticleList() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getArticleList(page, "help")
            }.onSuccess {
                if (it.isCorrect()) {
                    if (page == 1) {
                        // The empty view is set before the list is replaced, so a total of zero
                        // shows it instead of blank rows.
                        if (it.data.total == 0) {
                            mAdapter.setEmptyView(getEmptyView())
                        }
                        mAdapter.setList(it.data.data)
                    } else {
                        // A later page with null data adds nothing but still reaches the last-page
                        // check below.
                        it.data.data?.run {
                            mAdapter.addData(this)
                        }
                    }
                    // Matching page numbers mean nothing is left to fetch, and loadMoreEnd(true)
                    // stops loading and hides the end footer.
                    if (it.data.last_page == it.data.current_page) {
                        mAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    if (page == 1) {
                        mAdapter.setEmptyView(getEmptyView())
                    } else {
                        page--
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }.onFailure {
                logError("getArticleList接口调用失败：${it.parseErrorString()}")
                // The empty view is set only on the first page, so items already shown stay
                // visible after a failed later page, which marks load-more failed and steps the
                // page back for a retry.
                if (page == 1) {
                    mAdapter.setEmptyView(getEmptyView())
                } else {
                    page--
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    /**
     * Inner class that puts each article's title into the tv_content view of the item layout;
     * LoadMoreModule supplies the loadMoreModule used above.
     */
    inner class ArticleAdapter :
        BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_help_center),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: ArticleBean) {
            holder.setText(R.id.tv_content, item.title)
        }
    }
}
