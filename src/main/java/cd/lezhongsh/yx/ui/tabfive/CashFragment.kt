/*
 * Shows the user's money balance and a paged list of money-log entries. `initView` binds the views
 * and wires the adapter's load-more so that it advances `page` and then calls `loadData`;
 * `initData` fills in the balance and loads the first page. `loadData` fetches the current page
 * inside `lifecycleScope`. It replaces the list on page 1 and appends on later pages, then ends or
 * completes load-more by comparing `last_page` with `current_page`. `IntegralAdapter` formats each
 * entry's memo, signed amount and timestamp.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.MoneyLogBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.CashFragment")
class CashFragment : BaseFragment() {
    companion object {}
    lateinit var tvMoney: TextView
    lateinit var tvCheckDay: TextView
    lateinit var btnSign: Button
    lateinit var recyclerView: RecyclerView
    override fun layoutResId(): Int {
        return R.layout.fragment_cash
    }

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        tvMoney = getRootView().findViewById(R.id.tv_integral)
        tvCheckDay = getRootView().findViewById(R.id.tv_check_day)
        btnSign = getRootView().findViewById(R.id.btn_sign)
        btnSign.clickWithTrigger {

        }
        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Load-more fires on its own at the end of the list, but not when the first page is too
        // short to fill the screen. The listener increments `page` before fetching, so the failure
        // paths in `loadData` must undo that increment.
        adapter.loadMoreModule.apply {
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                page++
                loadData()
            }
        }
    }

    override fun initData() {
        // Each null along the chain falls back to 0.0, so the label shows a number even before
        // user data is present.
        tvMoney.text="${UserCenter.getUserData()?.userinfo?.money?:0.0f}"
        loadData()
    }

    /**
     * Page cursor shared by the load-more listener and `loadData`. The value 1 marks a fresh list
     * that replaces the adapter contents rather than appending to them.
     */
    var page: Int = 1
    private fun loadData() {
        lifecycleScope.launch {
            runCatching {  HttpClient.api.moneylog(page) }
            .onSuccess {
                if (it.isCorrect()){
                    // On the first page the empty view is set only when the server returns a
                    // non-null, empty list. The list is then replaced as a whole.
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
                    // Equal page numbers mean nothing is left to fetch. For example, `last_page` 3
                    // with `current_page` 3 ends load-more, and `true` hides the end footer;
                    // otherwise the footer resets for the next scroll.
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
                logError(it.parseErrorString())
                // Thrown errors are logged and rolled back the same way as rejected responses.
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }
    val adapter = IntegralAdapter()
    inner class IntegralAdapter : BaseQuickAdapter<MoneyLogBean, BaseViewHolder>(
        R.layout.item_integral_list), LoadMoreModule{
        override fun convert(holder: BaseViewHolder, item: MoneyLogBean) {
            holder.setText(R.id.tv_detail, item.memo)
            // Only positive amounts get a "+ " prefix. Zero prints bare, and negative values carry
            // their own minus sign.
            if (item.change_money > 0) {
                holder.setText(R.id.tv_check_day, "+ ${item.change_money}")
            } else {
                holder.setText(R.id.tv_check_day, "${item.change_money}")
            }
            // `createtime` is treated as seconds and scaled to milliseconds before formatting, so
            // 1 becomes 1000.
            holder.setText(
                R.id.tv_date,
                (item.createtime * 1000L).toDateTime("yyyy-MM-dd HH:mm")
            )
        }
    }

}
