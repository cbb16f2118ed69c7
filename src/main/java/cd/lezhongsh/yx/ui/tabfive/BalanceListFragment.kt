/*
 * Shows one of four reward lists in a single RecyclerView, picked by the "type" integer passed
 * through newInstance. initData reads that type, attaches one of two adapters and starts a
 * coroutine fetch. loadData fills IntegralAdapter from either the daily or the invite part of the
 * dailyList response, and loadRewardLogs fills RewardLogAdapter from the daily or invite
 * reward-log endpoint. Both adapters are inner classes that read the fragment's type when each row
 * binds, so the same row layout shows different text per type. Request failures are only logged
 * and the list stays as it was.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.DailyBean
import cd.lezhongsh.yx.data.bean.DailyRewardLogBean
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation("cd.lezhongsh.yx.ui.tabfive.CashFragment")
class BalanceListFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Set in initData before either load starts, and read again by both adapters on every bind, so
     * it must not change after data is shown.
     */
    private var type : Int = 0

    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view
    }

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.background = requireContext().getDrawable(R.drawable.shape_white_corner_10)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

    }

    override fun initData() {
        // A missing arguments bundle or a missing key both give 0, so a fragment made without
        // newInstance shows the daily list.
        type = arguments?.getInt("type") ?: 0
        // Types 0 and 2 both come from dailyList and use IntegralAdapter; 1 and any other value
        // use the reward-log endpoints with RewardLogAdapter.
        if(type == 0 || type == 2){
            recyclerView.adapter = adapter
            loadData()
        }else{
            recyclerView.adapter = rewardLogAdapter
            loadRewardLogs()
        }
    }

    private fun loadData() {
        lifecycleScope.launch {
            // runCatching sends network or parsing exceptions to onFailure instead of crashing the
            // scope; a response where isCorrect() is false is ignored without logging.
            runCatching {
                HttpClient.api.dailyList()
            }.onSuccess {
                if (it.isCorrect()) {
                    if(type == 0){
                        // The empty view is set only for a non-null empty list; a null list skips
                        // it and is passed straight to setList.
                        if(it.data.daily?.isEmpty() == true){
                            adapter.setEmptyView(getEmptyView())
                        }
                        adapter.setList(it.data.daily)
                    }else if (type == 2){
                        if(it.data.invite?.isEmpty() == true){
                            adapter.setEmptyView(getEmptyView())
                        }
                        adapter.setList(it.data.invite)
                    }

                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    fun loadRewardLogs() {
        lifecycleScope.launch {
            runCatching {
                // Only type 1 asks for daily logs; any other value that reaches here, such as 3,
                // asks for invite logs.
                if(type == 1){
                    HttpClient.api.queryDailyRewardLogs()
                }else{
                    HttpClient.api.queryInviteRewardLogs()
                }
            }.onSuccess {
                if (it.isCorrect()) {
                    if(it.data.isEmpty()){
                        rewardLogAdapter.setEmptyView(getEmptyView())
                    }
                    rewardLogAdapter.setList(it.data)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }


    /**
     * Built with the fragment and inner so their convert methods can read the current type.
     */
    private val adapter = IntegralAdapter()
    private val rewardLogAdapter = RewardLogAdapter()

    inner class IntegralAdapter :
        BaseQuickAdapter<DailyBean, BaseViewHolder>(R.layout.item_integral_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: DailyBean) {
            holder.setVisible(R.id.tv_more, true)
            if(type == 0){
                holder.setText(R.id.tv_detail,item.summary)
            }else{
                holder.setText(R.id.tv_detail,item.realname+"("+item.mobile+")")
            }
            if(type == 0){
                // For example, send_reward_money 10 and reward_money 30 show as "10/30"; any type
                // other than 0 or 2 leaves this text untouched.
                holder.setText(R.id.tv_check_day, "${item.send_reward_money}/${item.reward_money}")
            }else if(type == 2){
                holder.setText(R.id.tv_check_day, "+ ${item.reward_money}")
            }
            holder.getView<TextView>(R.id.tv_date).text =
                (item.createtime * 1000L).toDateTime("yyyy-MM-dd HH:mm")
            // Only states 2 and 3 have their own label; every other state, including 0 and 1, uses
            // the last label, followed by progress such as "2/5".
            val txt = when(item.state){
                2-> "已激活"
                3-> "已完成"
                else-> "待激活"
            }
            holder.setText(R.id.tv_more,"$txt ${item.send_progress}/${item.send_times}")

        }

    }

    inner class RewardLogAdapter :
        BaseQuickAdapter<DailyRewardLogBean, BaseViewHolder>(R.layout.item_integral_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: DailyRewardLogBean) {
            holder.getView<TextView>(R.id.tv_more).setTextColor(Color.parseColor("#666666"))
            holder.setVisible(R.id.tv_more, true)
            holder.getView<TextView>(R.id.tv_more).text = "${item.progress}/${item.send_times}"
            if(type == 1){
                holder.setText(R.id.tv_detail,item.summary)
            }else{
                // An empty or null realname falls back to nickname, so the detail reads as the
                // name with the mobile number in parentheses.
                holder.setText(R.id.tv_detail,(if(TextUtils.isEmpty(item.realname))item.nickname else item.realname)+"("+item.mobile+")")
            }
            holder.setText(R.id.tv_check_day, "+ ${item.reward_money}")
            // Uses send_daytime rather than a creation time, converted from seconds the same way
            // as in IntegralAdapter.
            holder.getView<TextView>(R.id.tv_date).text =
                (item.send_daytime * 1000L).toDateTime("yyyy-MM-dd HH:mm")

        }

    }


    companion object{
        /**
         * Storing type in the arguments bundle lets the value come back when the system recreates
         * the fragment, since initData reads it from there.
         */
        fun newInstance(type:Int):BalanceListFragment{
            return BalanceListFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type",type)
                arguments = bundle
            }
        }
    }

}
