/*
 * Shows a points center screen with the balance, sign-in streak, remaining video count and two
 * tabbed task lists in a ViewPager2. onViewCreated binds the views, sets starting text and wires
 * the tabs, back button, sign button and watch-video row. initData registers observers on
 * TabFourVM live data, then asks it for the task lists and the sign-in status. The sign button and
 * the video row both play a rewarded ad through signRewardAd first, and call the view model only
 * when the ad callback reports code 200. enableSignBtn shows the signed state for both the sign-in
 * result and the status query.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.signRewardAd
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.viewmodel.TabFourVM
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lzy.client.adg.LzAdSdk

//积分中心
@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfour.ExchangeRecordFragment")
class ExchangeRecordFragment : BaseFragment() {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var tvMoney: TextView
    lateinit var tvCheckDay: TextView
    lateinit var tvCountAd: TextView
    lateinit var btnSign: Button
    lateinit var clWatchAd: ConstraintLayout
    /**
     * Index 0 and 1 pair with the titles below by position, so both lists must stay the same
     * length.
     */
    val fragments: List<ExchangeRecordListFragment> = listOf(
        ExchangeRecordListFragment.newInstance(0),
        ExchangeRecordListFragment.newInstance(1)
    )
    val titles = listOf("进行中的任务", "已结束的任务")
    lateinit var viewPagerAdapter: FragmentStateAdapter
    val mViewModel: TabFourVM by viewModels()
    override fun layoutResId(): Int {
        return R.layout.fragment_exchange
    }

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = getRootView().findViewById(R.id.tab_layout)
        viewPager = getRootView().findViewById(R.id.viewpager2)
        tvMoney = getRootView().findViewById(R.id.tv_integral)
        tvCheckDay = getRootView().findViewById(R.id.tv_check_day)
        tvCountAd = getRootView().findViewById(R.id.tv_count_ad)
        btnSign = getRootView().findViewById(R.id.btn_sign)
        clWatchAd = getRootView().findViewById(R.id.cl_watch_ad)
        // Falls back to an empty balance when no user data is cached; integralLiveData later
        // overwrites this text.
        tvMoney.text = UserCenter.getUserData()?.userinfo?.money?.toString() ?: ""
        tvCheckDay.text = "累计签到0天"
        viewPagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return fragments.size
            }
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        viewPager.adapter = viewPagerAdapter
        // The tab label comes from titles at the same index as the page, so a missing title would
        // throw an index error.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        getRootView().findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            requireActivity().finish()
        }
        btnSign.clickWithTrigger {
            // Blocks a second ad request while one is pending; the ad callback makes the button
            // clickable again whatever the result.
            btnSign.isClickable = false
            requireActivity().signRewardAd(2) { code, msg ->
                btnSign.isClickable = true
                // Sign-in is sent only when the ad reports 200 and a non-empty message; any other
                // result just restores the button.
                if (code == 200 && !TextUtils.isEmpty(msg)) {
                    mViewModel.doSign()
                }
            }
        }
        clWatchAd.clickWithTrigger {
            clWatchAd.isClickable = false
            // A rewarded view is reported; the row becomes clickable again, and no sign-in is
            // requested.
            requireActivity().signRewardAd(1) { code, _ ->
                clWatchAd.isClickable = true
                if (code == 200) mViewModel.rewardedVideo(1, decode(UserCenter.DEVICE_ID, ""))
            }
        }
    }

    override fun initData() {
        //签到
        mViewModel.doSignLiveData.vmObserver(this) {
            // A successful sign-in shows the server message and locks the button into its signed
            // look.
            onSuccess {
                showToast(it)
                enableSignBtn()
            }
            onError {
                logError(it.errorMsg)
            }
        }
        //获取签到数据
        mViewModel.signInLiveData.vmObserver(this) {
            onSuccess { signBean ->
                signBean.signin?.let {
                    enableSignBtn()
                    tvCheckDay.text = "已连续签到" + signBean.successions + "天，继续可得" + signBean.score
                } ?: run {
                    btnSign.text = "视频签到"
                    tvCheckDay.text = "今天签到可得" + signBean.score
                }
            }
            onError { logError(it.errorMsg) }
        }

        mViewModel.integralLiveData.observe(viewLifecycleOwner) {
            tvMoney.text = it.toString()
        }
        mViewModel.adCount.observe(viewLifecycleOwner){
            // A null or non-zero count shows the remaining views, for example 3 gives a prompt
            // with 3; only exactly 0 shows completion.
            if (it==null||it!=0){
                tvCountAd.text = "还需观看${it}次视频即可完成今日任务"
            }else{
                tvCountAd.text="当日任务已全部完成"
            }
        }
        // Requests are sent after every observer is registered, so their results reach the views.
        mViewModel.getTaskLists()
        mViewModel.getSignin()
    }
    fun enableSignBtn(){
        btnSign.apply {
            isClickable = false
            text = "已签到"
            setTextColor(Color.parseColor("#E5432E"))
            background = this@ExchangeRecordFragment.context?.getDrawable(R.drawable.shape_fff4f2_corner_22)
        }
    }

    override fun onDestroyView() {
        // Releases the reward ad held by the SDK before the view hierarchy is torn down.
        LzAdSdk.getInstance().destroyRewardAd()
        super.onDestroyView()
    }

}
