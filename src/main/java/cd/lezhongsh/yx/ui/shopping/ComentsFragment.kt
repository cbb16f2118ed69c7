/*
 * Lists a product's comments page by page and lets the user filter them by category through a
 * radio group. initData reads the product id from the fragment arguments and starts the first
 * load. After that, the radio group and the adapter's load-more module call loadData, and all
 * three share the page counter, the current filter and goodId as fields. Each response refreshes
 * the per-category counts shown on the radio buttons and either replaces or extends the adapter's
 * list.
 */
package cd.lezhongsh.yx.ui.shopping

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.adapter.CommentAdapter
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.CommentStatisticsBean
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.shopping.ComentsFragment", title = "商品评论")
class ComentsFragment : BaseFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var tvRate: TextView
    lateinit var rb1: RadioButton
    lateinit var rb2: RadioButton
    lateinit var rb3: RadioButton
    lateinit var rb4: RadioButton
    lateinit var rb5: RadioButton
    val mAdapter: CommentAdapter by lazy { CommentAdapter() }

    /**
     * Holds the filter sent with load-more requests. An empty string stands for the all-comments
     * button, while the first load passes null instead.
     */
    private  var tag: String = ""
    var page = 1
    /**
     * -1 marks a missing good_id argument, and in that case initData loads nothing.
     */
    var goodId = -1

    override fun layoutResId(): Int {
        return R.layout.fragment_comments
    }

    override fun initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        tvRate = rootView.findViewById(R.id.tv_rete)
        rb1 = rootView.findViewById(R.id.rb1)
        rb2 = rootView.findViewById(R.id.rb2)
        rb3 = rootView.findViewById(R.id.rb3)
        rb4 = rootView.findViewById(R.id.rb4)
        rb5 = rootView.findViewById(R.id.rb5)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        rootView.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, checkedId ->
            tag = when (checkedId) {
                R.id.rb2 -> "good"
                R.id.rb3 -> "pertinent"
                R.id.rb4 -> "poor"
                R.id.rb5 -> "figure"
                else -> {
                    ""
                }
            }
            // Resetting to page 1 makes the next response replace the list instead of appending to
            // it.
            page = 1
            loadData(tag)
        }

        mAdapter.loadMoreModule.apply {
            isAutoLoadMore = true
            // With this off, load-more does not fire while the first page still fits on screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                page++
                loadData(tag)
            }
        }
    }

    override fun initData() {
        goodId = arguments?.getInt("good_id", -1) ?: -1
        if (goodId == -1) {
            return
        }
        loadData(null)
    }

    /**
     * The parameter shadows the tag field, so each caller chooses the filter explicitly, while the
     * page always comes from the page field.
     */
    fun loadData(tag: String?) {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getCommentList(goodId, page, tag)
            }.onSuccess {
                // If the response is not isCorrect, neither the list, the counts nor the load-more
                // footer change.
                if (it.isCorrect()) {
                    update(it.data.statistics)
                    if (it.data.comment != null) {
                        if (page == 1) {
                            if (it.data.comment.total == 0) {
                                // The empty view shows only when setList below receives no items.
                                mAdapter.setEmptyView(getEmptyView())
                            }
                            mAdapter.setList(it.data.comment.data)
                        } else {
                            if (it.data.comment.data != null) {
                                mAdapter.addData(it.data.comment.data)
                            }
                            logError("数据长度：" + mAdapter.data.size)
                        }
                        // For example, current_page 3 with last_page 3 ends paging, while
                        // current_page 1 of 3 lets the footer request page 2.
                        if (it.data.comment.last_page == it.data.comment.current_page) {
                            mAdapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            }.onFailure {
                logError("getCommentList：" + it.parseErrorString())
                // A failed later page leaves the items already shown, steps the page back and lets
                // the footer offer a retry of the same page.
                if (page == 1) {
                    mAdapter.setEmptyView(getEmptyView())
                } else {
                    page--
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    fun update(statistics: CommentStatisticsBean) {
        rb1.text = "全部(" + statistics.total.toString() + ")"
        rb2.text = "好评(" + statistics.good.toString() + ")"
        rb3.text = "中评(" + statistics.pertinent.toString() + ")"
        rb4.text = "差评(" + statistics.poor.toString() + ")"
        rb5.text = "有图(" + statistics.figure.toString() + ")"
        // The rate appears as the raw number followed by a percent sign, so a rate of 96 reads
        // 好评率(96)%.
        tvRate.text = "好评率(" + statistics.rate.toString() + ")%"
    }
}
