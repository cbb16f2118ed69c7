/*
 * Shows a ranking list fetched from the server in a RecyclerView. initView must run first: it
 * binds the list, attaches the adapter and sets an empty view. Then initData sends one request,
 * and its result replaces the adapter contents. Rows are numbered and colored by their position in
 * the list, not by any field of the data.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AllRankingBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.coroutines.launch

/**
 * 全网排行榜
 */
@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.NetAllRankingFragment")
class NetAllRankingFragment: BaseFragment() {

    lateinit var recyclerView: RecyclerView
    @JvmField
    val adapter = RankingAdapter()

    override fun layoutResId(): Int = R.layout.fragment_all_ranking

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Pressing back finishes the whole host activity, not just this fragment.
        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
        adapter.setEmptyView(getEmptyView())
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // Runs in the fragment's lifecycleScope, so the request is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getAllRankings(0)
            }.onSuccess { response ->
                if (response.isCorrect()) {
                    if (response.data.isEmpty()) {
                        adapter.setEmptyView(getEmptyView())
                    }
                    // setList replaces every row, and an empty list leaves the empty view visible.
                    adapter.setList(response.data)
                } else {
                    // When the server rejects the request, its message is shown and the list keeps
                    // its current rows.
                    showToast(response.msg)
                }
            }.onFailure {
                // Network or parsing failures are only logged, and the user sees no message.
                logError(it.parseErrorString())
            }
        }
    }

    inner class RankingAdapter : BaseQuickAdapter<AllRankingBean, BaseViewHolder>(R.layout.item_ranking) {

        override fun convert(holder: BaseViewHolder, item: AllRankingBean) {
            val tvNum = holder.getView<TextView>(R.id.tv_num)
            // Positions 0, 1 and 2 each get their own color, and every later row shares one.
            when (holder.bindingAdapterPosition) {
                0 -> tvNum.setTextColor(Color.parseColor("#FABD4C"))
                1 -> tvNum.setTextColor(Color.parseColor("#9DA1AD"))
                2 -> tvNum.setTextColor(Color.parseColor("#F4915A"))
                else -> tvNum.setTextColor(Color.parseColor("#010101"))
            }
            // Position is zero-based, so position 0 reads "NO.1" and position 9 reads "NO.10".
            tvNum.text = "NO.${holder.bindingAdapterPosition+1}"
            holder.getView<ImageView>(R.id.iv_avatar).loadImage(item.avatar, isCircle = true)
            holder.setText(R.id.tv_name, item.nickname)
            holder.setText(R.id.tv_counts, "${item.team}人")
        }

    }

}
