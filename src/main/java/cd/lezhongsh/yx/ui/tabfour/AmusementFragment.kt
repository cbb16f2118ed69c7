/*
 * Shows the activity entries held by the parent FourFragment's shared view model and opens each
 * entry's page in a web view with the user token added to its url. initView sets up the list and
 * the button click, then initData subscribes to activitiesLiveData and requests the data, so
 * results arrive only while this fragment's lifecycle is active. If the parent is not a
 * FourFragment, mViewModel stays null and the list stays empty.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.ActiviteBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.WebViewActivity
import cd.lezhongsh.yx.ui.viewmodel.TabFourVM

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * ## des:娱乐任务
 */
class AmusementFragment : BaseFragment(){

    override fun layoutResId(): Int {
        return R.layout.layout_recycler_view
    }

    /**
     * Taken from the parent fragment, not created here; it stays null when the parent is another
     * type, and then every later ?. call on it does nothing.
     */
    private var mViewModel: TabFourVM? = null
    lateinit var recyclerView: RecyclerView
    val mAdapter = TaskAdapter()

    override fun initView() {
        if (parentFragment is FourFragment) {
            mViewModel = (parentFragment as FourFragment).mViewModel
        }
        recyclerView = getRootView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_exchange)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var data = mAdapter.getItem(position)
            data?.apply {
                if (!TextUtils.isEmpty(this.url)) {
                    var url = data.url
                    // The token is joined with '&' when the url already has a query, else with
                    // '?'. For example "a.html?x=1" becomes "a.html?x=1&token=T" and "a.html"
                    // becomes "a.html?token=T". Entries with a null or empty url do nothing on
                    // click.
                    url += if (url!!.indexOf('?') != -1) {
                        "&token=${UserCenter.getToken()}"
                    } else {
                        "?token=${UserCenter.getToken()}"
                    }
                    WebViewActivity.start(requireContext(), url, data.name)
                }
            }
        }
    }

    override fun initData() {
        //表单结果处理，绑定到 lifecycle，当页面处于激活状态，才会收到回调
        mViewModel?.activitiesLiveData?.vmObserver(this) {
            onSuccess {
                mAdapter.setList(it)
            }
            onError {
                showToast(it.errorMsg)
            }
        }
        mViewModel?.getActivities()
    }
   /**
    * Reuses the task row layout with a fixed icon, the entry name and a fixed button label. The
    * count and remaining-count views are hidden, and the name's top margin is set to 10dp.
    */
   inner class TaskAdapter : BaseQuickAdapter<ActiviteBean, BaseViewHolder>(R.layout.item_integral_task) {
        override fun convert(holder: BaseViewHolder, item: ActiviteBean) {
            holder.getView<ImageView>(R.id.iv_task).setImageResource(R.mipmap.icon_unicon)
            val tvTaskName = holder.getView<TextView>(R.id.tv_task_name)
            val nameParams = tvTaskName.layoutParams as ConstraintLayout.LayoutParams
            nameParams.topMargin = context.dip2px(10)
            holder.setText(R.id.tv_task_name, item.name)
            holder.setGone(R.id.tv_count, true)
            holder.setGone(R.id.tv_task_count, true)
            holder.setGone(R.id.tv_task_ramain, true)
            holder.setText(R.id.tv_exchange, "我要办理")
        }
    }
}
