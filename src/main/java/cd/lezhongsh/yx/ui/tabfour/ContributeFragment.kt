/*
 * Lists contribution tasks from the parent FourFragment's shared view model and sends each task's
 * button to a rewarded ad, the invite screen or the home tab. The adapter stores each task's name
 * in the button tag, and the click handler reads it back to choose one of two ad kinds. The
 * handler then branches on the task id as a separate step. onResume requests the task list each
 * time the page is shown, and the observer set in initData fills the adapter with list2. Load
 * errors are only logged.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.Task
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.htmlToSpanned
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.signRewardAd
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.MainActivity
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.tabfive.InviteFragment
import cd.lezhongsh.yx.ui.viewmodel.TabFourVM

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * ##des:获得贡献
 */
class ContributeFragment : BaseFragment() {

    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view_ad
    }

    private lateinit var flAdContent: FrameLayout
    private var mViewModel: TabFourVM? = null
    lateinit var recyclerView: RecyclerView
    val mAdapter = TaskAdapter()

    override fun initView() {
        if (parentFragment is FourFragment) {
            mViewModel = (parentFragment as FourFragment).mViewModel
        }
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        flAdContent = getRootView().findViewById(R.id.fl_ad_content)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_exchange)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = mAdapter.getItem(position)
            // The ad branch here and the id branch below are independent checks, so one click can
            // start an ad and also navigate.
            if (view.tag != null) {
                if ("视频任务".contains(view.tag.toString())) {
                    // The button stays unclickable until the ad's callback, a close included, runs.
                    view.isClickable = false
                    requireActivity().signRewardAd(0) { code, _ ->
                        view.isClickable = true
                        // Only result code 200 reports the reward to the view model, with the same
                        // ad type and the device id read through decode.
                        if (code == 200) mViewModel?.rewardedVideo(0, decode(UserCenter.DEVICE_ID, ""))
                    }
                } else if ("资讯广告".contains(view.tag.toString())) {
                    // The button stays unclickable until the ad's callback, a close included, runs.
                    view.isClickable = false
                    requireActivity().signRewardAd(3) { code, _ ->
                        view.isClickable = true
                        if (code == 200) mViewModel?.rewardedVideo(3, decode(UserCenter.DEVICE_ID, ""))
                    }
                }
            }

            // Id 1 opens the invite screen. Ids 2 and 3 switch MainActivity to its first tab, and
            // id 2 first starts a goods-browsing timer.
            if (data.id == 1) {
                DecorateActivity.start(requireContext(), InviteFragment::class.java)
            } else if (data.id == 2 || data.id == 3) {
                if (data.id == 2) {
                    if (data.num < data.maxnum) {
                        // Each run still left counts 20 seconds. For example num 3 of maxnum 5
                        // gives (5-3)*20 = 40 seconds. When num has reached maxnum, no timer is
                        // set.
                        var remainingTime = (data.maxnum - data.num) * 20
                        logError("开始浏览商品任务还剩" + remainingTime + "秒")
                        MainActivity.setViewGoodsTask(remainingTime)
                    }
                }
                if (requireActivity() is MainActivity) {
                    (requireActivity() as MainActivity).changeTab(0)
                }
            }

        }
    }

    override fun initData() {
        //表单结果处理，绑定到 lifecycle，当页面处于激活状态，才会收到回调
        mViewModel?.taskListLiveData?.vmObserver(this) {
            onSuccess {
                mAdapter.setList(it.list2)
            }

            onError {
                logError(it.parseErrorString())
            }
        }
    }

    /**
     * Reloading here, not once in initData, refreshes the counts after the user comes back from an
     * ad, the invite screen or the home tab.
     */
    override fun onResume() {
        super.onResume()
        mViewModel?.getTaskLists()
        logError("刷新任务列表")
    }

    inner class TaskAdapter :
        BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_integral_task) {
        override fun convert(holder: BaseViewHolder, item: Task) {
            holder.getView<ImageView>(R.id.iv_task)
                .loadImage("http://images.example" + item.image)
            holder.setText(R.id.tv_task_name, item.name)
            holder.setText(R.id.tv_count, "加" + item.score + "贡献值")
            // The text is built as HTML so that only the daily-limit part is red. For example num
            // 2 and maxnum 5 gives the info text followed by "日上限2/5".
            holder.setText(
                R.id.tv_task_ramain,
                (item.info + "   <font color= #E5432E>日上限" + item.num + "/" + item.maxnum + "</font>").htmlToSpanned()
            )
            holder.setGone(R.id.tv_task_count, true)
            // The click handler matches this tag against the ad labels. A task counts as done once
            // num reaches maxnum, and its button then shows red text on the light background.
            holder.getView<TextView>(R.id.tv_exchange).run {
                tag = item.name
                if (item.num >= item.maxnum) {
                    setTextColor(Color.parseColor("#E5432E"))
                    background = this@ContributeFragment.context?.getDrawable(R.drawable.shape_fff4f2_corner_22)
                    text = "已完成"
                } else {
                    setTextColor(Color.WHITE)
                    background = this@ContributeFragment.context?.getDrawable(R.drawable.shape_bg_login_regist)
                    text = "去完成"
                }
            }
        }
    }

}
