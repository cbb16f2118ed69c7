/*
 * Shows one category of the user's task exchange records as a scrolling list. newInstance puts the
 * category in the arguments, and initView reads it back and attaches a RecyclerView to the shared
 * TaskAdapter. initData then requests getUserTasks for that category in lifecycleScope and hands
 * the returned list to the adapter, so it depends on initView having set type first.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.Task
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

class ExchangeRecordListFragment : BaseFragment() {

    companion object {
        /**
         * Passing the category through the arguments Bundle lets it survive when the system
         * recreates the fragment, which a constructor parameter would not.
         */
        fun newInstance(type: Int): ExchangeRecordListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = ExchangeRecordListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is the category sent to getUserTasks. It stays 0 when no argument was supplied.
     */
    private var type: Int = 0

    lateinit var recyclerView: RecyclerView

    val mAdapter: TaskAdapter = TaskAdapter()

    override fun layoutResId(): Int = R.layout.layout_recycler_view

    override fun initView() {
        // getInt also returns 0 for a missing key, so a fragment built without newInstance
        // requests category 0.
        type = arguments?.getInt("type") ?: 0
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // lifecycleScope cancels the request when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            // runCatching routes network and parsing exceptions to onFailure, which only logs them
            // and leaves the list unchanged.
            runCatching {
                HttpClient.api.getUserTasks(type)
            }.onSuccess {
                val taskBean = it.data
                if (taskBean.list.isEmpty()) {
                    mAdapter.setEmptyView(getEmptyView())
                }
                // When the response is not correct, the server message is shown as a toast and the
                // current rows are kept.
                if (it.isCorrect()) {
                    mAdapter.setList(taskBean.list)
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    /**
     * Binds each Task to an item_integral_task row. It is inner so it can reach the fragment's
     * context for the drawable.
     */
    inner class TaskAdapter : BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_integral_task) {
        override fun convert(holder: BaseViewHolder, item: Task) {
            with(holder) {
                val ivTask = holder.getView<ImageView>(R.id.iv_task)
                // task_id values 1 to 7 each pick a coloured icon. Any other id sets no image, so
                // a recycled row keeps its previous icon.
                when (item.task_id) {
                    1 -> ivTask.setImageResource(R.mipmap.icon_task_red)
                    2 -> ivTask.setImageResource(R.mipmap.icon_task_orange)
                    3 -> ivTask.setImageResource(R.mipmap.icon_task_yellow)
                    4 -> ivTask.setImageResource(R.mipmap.icon_task_green)
                    5 -> ivTask.setImageResource(R.mipmap.icon_task_cyan)
                    6 -> ivTask.setImageResource(R.mipmap.icon_task_blue)
                    7 -> ivTask.setImageResource(R.mipmap.icon_task_purple)
                }
                setText(R.id.tv_task_name, item.name)
                // Shows progress as sent days over total days, e.g. sendday 3 and day 10 give
                // "3/10天".
                setText(R.id.tv_count, "${item.sendday}/${item.day}天")
                val tvExchange = getView<TextView>(R.id.tv_exchange)
                // Text colour and background are applied on every bind, so each row gets the same
                // button styling.
                tvExchange.setTextColor(Color.parseColor("#E5432E"))
                tvExchange.background =
                    this@ExchangeRecordListFragment.context?.getDrawable(R.drawable.shape_fff4f2_corner_22)
                // A status name equal to this label is shown as-is. Any other status shows the
                // days left, e.g. day 10 and sendday 3 give "剩余: 7天".
                if ("已结束" == item.statusname) {
                    tvExchange.text = "已结束"
                } else {
                    tvExchange.text = "剩余: ${item.day - item.sendday}天"
                }
                val tvTaskCount = getView<TextView>(R.id.tv_task_count)
                tvTaskCount.setTextColor(Color.parseColor("#999999"))
                tvTaskCount.text = "${item.createtime_text}兑换"
                // Shows the total points and active value earned from this record.
                setText(R.id.tv_task_ramain, "总计获得${item.money}积分 ${item.mmoney}活跃值")
            }
        }
    }


}
