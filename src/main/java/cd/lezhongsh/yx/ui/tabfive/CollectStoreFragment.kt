/*
 * Shows a paged list of the stores the user follows, fetched from the followList API and appended
 * as the user scrolls. initView wires the list, its auto load-more and row taps, and initData then
 * fetches the first page. All loads share the page field: page 1 replaces the whole list, while
 * later pages are appended. A failed later page rolls page back, so the retry asks for the same
 * page again. Tapping a row opens StoreActivity for that row's shop_id.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.LikeStoreBean
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.shopping.StoreActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.CollectStoreFragment", title = "关注店铺")
class CollectStoreFragment : BaseFragment() {
    override fun layoutResId() = R.layout.layout_recycler_view

    lateinit var recyclerView: RecyclerView
    var page = 1
    /**
     * Built with the fragment itself, so the adapter already exists when initView reads
     * loadMoreModule.
     */
    val adapter = CollectAdapter()
    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = this.adapter
        this.adapter.loadMoreModule.let {
            it.isAutoLoadMore = true
            // With this off, load-more does not fire when the first page is too short to fill the
            // screen.
            it.isEnableLoadMoreIfNotFullPage = false
            it.setOnLoadMoreListener{
                // The page counter goes up before the request, so loadFollowList always asks for
                // the page after the last one requested.
                page++
                loadFollowList()
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            // getItem(position) reads the adapter's data list at the tapped index.
            StoreActivity.start(requireContext(), true, bean.shop_id)
        }
    }

    override fun initData() {
        loadFollowList()
    }

    private fun loadFollowList() {
        lifecycleScope.launch {
            // runCatching sends network and parsing exceptions to onFailure instead of crashing.
            // lifecycleScope cancels the request when the fragment's lifecycle is destroyed.
            runCatching { HttpClient.api.followList(page) }
                .onSuccess {
                    if (it.isCorrect()) {
                        // The empty view is only set when the list is present and empty; a null
                        // list is still passed to setList.
                        if (page == 1) {
                            if (it.data?.data?.isEmpty() == true) {
                                adapter.setEmptyView(getEmptyView())
                            }
                            adapter.setList(it.data?.data)
                        } else {
                            it.data?.data?.let { list -> adapter.addData(list) }
                        }
                        // With current_page 3 and last_page 3, loadMoreEnd(true) stops further
                        // loading and hides the end footer. If both values are null, they also
                        // compare equal.
                        if (it.data?.last_page == it.data?.current_page){
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }else{
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    } else if (page > 1) {
                        // If page 3 fails, page goes back to 2, and the next load-more raises it
                        // to 3 again. A failed first page changes neither page nor the load-more
                        // state.
                        page--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }.onFailure {
                    logError("followList调用失败：${it.parseErrorString()}")
                    if (page > 1) {
                        page--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
        }
    }

    /**关注电商集合适配器*/
    inner class CollectAdapter : BaseQuickAdapter<LikeStoreBean, BaseViewHolder>(R.layout.item_follow_store),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: LikeStoreBean) {
            // Rows whose shop is null bind none of these views.
            item.shop?.apply {
                holder.getView<ImageView>(R.id.iv_store)
                    .loadImage("http://media.example${avatar}",0,true)
                holder.setText(R.id.tv_store_name, shopname)
                holder.setText(R.id.tv_fans, "${like}粉丝")
            }
        }
    }

    companion object
}
