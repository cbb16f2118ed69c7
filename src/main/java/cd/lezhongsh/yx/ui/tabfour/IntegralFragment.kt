/*
 * Shows a list of tasks in a RecyclerView and handles two kinds of rows: ordinary tasks that are
 * exchanged for points, and one invite row, which is recognised by a non-empty info. The view
 * model is borrowed from the parent FourFragment, and its LiveData results drive the list. When
 * the task list arrives it is combined with the invite task. A confirmed exchange sends a request,
 * and its success increments the matching row's count. Taking the invite goes through one or two
 * confirm dialogs to takeExtTask, and the reply rebinds row 0. recyclerView is assigned in
 * initView and used by initData's list observer, so initView must run first.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.Task
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.viewmodel.TabFourVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class IntegralFragment: BaseFragment() {

    /**
     * An inner class, so convert reads the fragment's current canTakeInvite every time a row is
     * bound.
     */
    private val mAdapter = TaskAdapter()
    private var mViewModel : TabFourVM ?= null
    /**
     * Built by generateTask from the invite response and placed at index 0 of the list.
     */
    private var inviteTask: Task? = null

    private lateinit var recyclerView: RecyclerView

    private var canTakeInvite = false
    /**
     * Id of the task whose exchange was last confirmed; 0 means none yet. updateItem uses it to
     * find the row to update after success.
     */
    private var exchangeTaskId = 0


    override fun layoutResId(): Int = R.layout.layout_recycler_view

    override fun initView() {
        (parentFragment as? FourFragment)?.let {
            mViewModel = it.mViewModel
        }
        recyclerView  = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        // Click events from tv_exchange reach the child-click listener only after the view id is
        // registered here.
        mAdapter.addChildClickViewIds(R.id.tv_exchange)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val task = adapter.getItem(position) as Task
            when(view.id){
                R.id.tv_exchange->{
                    exchange(task)
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.taskListLiveData?.vmObserver(this) {
            onSuccess {
                // The list is built 500 ms after the task list arrives. If inviteTask has not been
                // set by then, its answer adds the invite row when it comes.
                recyclerView.postDelayed(Runnable {
                    val taskList = arrayListOf<Task>()
                    inviteTask?.let {
                        taskList.add(it)
                    }
                    taskList.addAll(it.list)
                    mAdapter.setList(taskList)
                },500)
            }
            onError {
                logError(it.parseErrorString())
            }
        }
        mViewModel?.inviteTaskLiveData?.vmObserver(this) {
            onSuccess {
                // A null invite response sets canTakeInvite to true. While it is true, the invite
                // row shows "去完成" and opens the invite dialogs. Otherwise the row shows "已领取".
                canTakeInvite = it == null
                inviteTask = mViewModel?.generateTask(it)
                // An answer that comes after the list was built puts the invite row at index 0 too.
                if (mAdapter.data.none { task -> !TextUtils.isEmpty(task.info) }) inviteTask?.let { task -> mAdapter.addData(0, task) }
            }
            onError {
                logError(it.parseErrorString())
            }
        }

        mViewModel?.exchangeLiveData?.vmObserver(this) {
            onSuccess {
                showToast("兑换成功")
                mViewModel?.updateIntegral(it)
                updateItem()
            }
            onError {
                showToast(it.errorMsg)
            }
        }
        mViewModel?.extTaskLiveData?.vmObserver(this) {
            onSuccess {
                if (mAdapter.data.size > 0) {
                    // Rebinds row 0, which is the invite row when it exists, so its button
                    // reflects the current canTakeInvite.
                    mAdapter.notifyItemChanged(0)
                }
            }
            onError {
                showToast(it.errorMsg)
            }
        }

        // Only the invite task is requested from this fragment; the list observer above waits for
        // data fetched elsewhere.
        mViewModel?.getInviteTask()
    }


    private fun exchange(bean: Task) {
        // A full row ignores the click, e.g. num 3 and maxnum 3. This check runs before the invite
        // check, so a full invite row shows no toast either.
        if (bean.num >= bean.maxnum) {
            return
        }
        // Invite row: it never opens the exchange dialog.
        if (!TextUtils.isEmpty(bean.info)) {
            if (canTakeInvite) {
                showInviteContentDialog(bean.content)
            } else
                showToast("你已经领取过了")
            return
        }
        XPopup.Builder(requireContext())
            .asConfirm(
                "兑换彩虹",
                "消耗积分:${bean.price}\n可用积分${UserCenter.getUserData()?.userinfo?.money?.toString() ?: ""}",
                "取消",
                "确定",
                {
                    // Saved before the request so the success handler knows which row to update.
                    exchangeTaskId = bean.id
                    mViewModel?.exchange(bean.id)

                }, {

                }, false
            ).show()
    }

    private fun updateItem() {
        // Guards against an exchange result arriving before any exchange was confirmed here.
        if (exchangeTaskId == 0) {
            return
        }
        var itemData: Task? = null
        // Only the first row with that id is updated.
        for (data in mAdapter.data) {
            if (data.id == exchangeTaskId) {
                itemData = data
                break
            }
        }
        itemData?.let {
            // Invite rows are never incremented here. For an ordinary row, 1/3 becomes 2/3, and at
            // 3/3 convert shows "已完成" while exchange ignores further clicks.
            if (TextUtils.isEmpty(it.info)) {
                it.num++
                val pos = mAdapter.data.indexOf(it)
                mAdapter.notifyItemChanged(pos)
            }

        }

    }

    private fun showInviteContentDialog(content: String?) {
        // Empty or null content skips this dialog and goes straight to the one-time confirmation.
        if (TextUtils.isEmpty(content)) {
            showInviteTipDialog()
            return
        }
        // The invite content is treated as HTML markup and shown as styled text.
        val spannedContent = Html.fromHtml(content)
        XPopup.Builder(requireContext())
            .asConfirm(
                "温馨提示",
                spannedContent,
                "取消",
                "确定",
                {
                    showInviteTipDialog()
                }, {

                }, false
            ).show()
    }


    private fun showInviteTipDialog() {
        XPopup.Builder(requireContext())
            .asConfirm(
                "温馨提示",
                "仅可用领取1次,您确定要领取吗?",
                "取消",
                "确定",
                {
                    mViewModel?.takeExtTask()
                    // The flag is cleared as soon as the request is sent, without waiting for its
                    // result.
                    canTakeInvite = false
                }, {

                }, false
            ).show()
    }


    inner class TaskAdapter() : BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_integral_task) {
        override fun convert(holder: BaseViewHolder, item: Task) {
            val ivTask = holder.getView<ImageView>(R.id.iv_task)
            // Each type from 1 to 7 picks a coloured icon. Any other value sets no image, so the
            // view keeps whatever it last showed.
            when(item.type){
                1->{
                    ivTask.setImageResource(R.mipmap.icon_task_red)
                }
                2->{
                    ivTask.setImageResource(R.mipmap.icon_task_orange)
                }
                3->{
                    ivTask.setImageResource(R.mipmap.icon_task_yellow)
                }
                4->{
                    ivTask.setImageResource(R.mipmap.icon_task_green)
                }
                5->{
                    ivTask.setImageResource(R.mipmap.icon_task_cyan)
                }
                6->{
                    ivTask.setImageResource(R.mipmap.icon_task_blue)
                }
                7->{
                    ivTask.setImageResource(R.mipmap.icon_task_purple)
                }
            }
            holder.setText(R.id.tv_task_name,item.name)
            // Every row shows its day count with the "天" suffix.
            holder.setText(R.id.tv_count,"${item.day}天")
            val tvExchange = holder.getView<TextView>(R.id.tv_exchange)
            // The invite branch fills only its own texts and returns early, so the point totals
            // and exchange limit below are never written for it.
            if(!TextUtils.isEmpty(item.info)){
                //邀请好友任务
                holder.setText(R.id.tv_task_ramain,"${item.info}")
                holder.setText(R.id.tv_task_count,"进度${item.num}/${item.maxnum}")
                tvExchange.text = if(canTakeInvite) "去完成" else "已领取"

                // When the invite can be taken, it uses the same style as an active exchange
                // button. Otherwise it uses the muted style of a finished row.
                if(canTakeInvite) {
                    tvExchange.setTextColor(Color.WHITE)
                    tvExchange.background = this@IntegralFragment.context?.getDrawable(R.drawable.shape_bg_login_regist)
                }else {
                    tvExchange.setTextColor(Color.parseColor("#E5432E"))
                    tvExchange.background = this@IntegralFragment.context?.getDrawable(R.drawable.shape_fff4f2_corner_22)

                }
                return
            }

            // Same limit test as exchange(), so a row shown as "已完成" is also one whose clicks are
            // ignored.
            if (item.num >= item.maxnum) {
                tvExchange.setTextColor(Color.parseColor("#E5432E"))
                tvExchange.background = this@IntegralFragment.context?.getDrawable(R.drawable.shape_fff4f2_corner_22)
                tvExchange.text = "已完成"
            } else {
                tvExchange.setTextColor(Color.WHITE)
                tvExchange.background = this@IntegralFragment.context?.getDrawable(R.drawable.shape_bg_login_regist)
                // A positive price is put before the label, e.g. price 50 gives "50兑换". A price of
                // 0 or less shows just "兑换".
                tvExchange.text = "${if(item.price > 0)item.price else "" }兑换"

            }

            holder.setText(R.id.tv_task_ramain,"总计获得${item.money}积分  ${item.mmoney}活跃值")
            // num/maxnum is shown as the exchange limit, the same pair that the exchange guard
            // compares.
            holder.setText(R.id.tv_task_count,"兑换上限${item.num}/${item.maxnum}")



        }


    }
}
