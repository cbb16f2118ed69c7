/*
 * Shows the user's collected goods as a paged list that loads more on scroll. `initView` binds the
 * RecyclerView and makes load-more increment `page` before calling `collectProduct`, and
 * `initData` starts with page 1. `collectProduct` fetches one page in `lifecycleScope`. Page 1
 * replaces the adapter list and later pages append; load-more ends when `current_page` reaches
 * `last_page`. Any failure after page 1 rolls `page` back so a retry repeats that page.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.LikeGoodBean
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.CollectGoodsFragment",title = "我的收藏")
class CollectGoodsFragment : BaseFragment() {
    companion object {}
    lateinit var recyclerView: RecyclerView

    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view
    }

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Auto load-more waits until the first page fills the screen. Because the listener
        // increments `page` first, `collectProduct` has to decrement it on failure.
        adapter.loadMoreModule.apply {
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                page++
                collectProduct()
            }
        }
    }

    override fun initData() {
        collectProduct()
    }

    /**
     * Page cursor shared by the listener and `collectProduct`. Page 1 means the fetched list
     * replaces the current one.
     */
    var page: Int = 1
    fun collectProduct(){
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.collectProduct(page)
            }.onSuccess {
                if (it.isCorrect()){
                    // For the first page, the empty view appears only for a non-null empty list,
                    // and `setList` then replaces everything shown.
                    if(page==1)
                    {
                        it.data.data?.let { data ->
                            if (data.isEmpty()) {
                                adapter.setEmptyView(getEmptyView())
                            }
                        }
                        adapter.setList(it.data.data)
                    }else {
                        it.data.data?.let { data ->
                            adapter.addData(data)
                        }
                    }
                    // Matching page numbers, such as 5 and 5, end load-more and hide its footer.
                    // Otherwise load-more is marked complete so it can fire again.
                    if (it.data.last_page == it.data.current_page){
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }else{
                        adapter.loadMoreModule.loadMoreComplete()
                    }

                } else if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }.onFailure {
                logError("collectProduct()接口调用失败：" + it.parseErrorString())
                // Exceptions get the same rollback after logging, e.g. a failed page 2 resets
                // `page` to 1.
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }
    val adapter = CollectAdapter()
    inner class CollectAdapter: BaseQuickAdapter<LikeGoodBean, BaseViewHolder>(R.layout.item_order_goods),LoadMoreModule{
        override fun convert(holder: BaseViewHolder, item: LikeGoodBean) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin=30
            // Fields are filled only when the entry has a `goods` object.
            item.goods?.let {
                holder.getView<ImageView>(R.id.iv_good).loadImage("http://media.example${it.image}")
                // The cost view is hidden for collected items. The price appears in `textView5`
                // instead, prefixed with a label.
                holder.setGone(R.id.tv_cost,true)
                holder.setText(R.id.tv_good_name,it.title)
                holder.setText(R.id.tv_specs,"喜欢 ${it.like}  付款 ${it.payment}")
                holder.getView<TextView>(R.id.textView5).text="积分 ${it.price}"
            }
        }
    }

}
