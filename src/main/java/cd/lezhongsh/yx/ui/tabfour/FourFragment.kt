/*
 * Shows the fourth tab's page: the user's integral balance, a seven-day sign-in progress row, a
 * rewarded-video task counter and a three-tab pager of child pages. TabFourVM's LiveData drives
 * the views: onResume asks it for sign-in state, tasks and user info, and each result is rendered
 * by an observer registered in onViewCreated. Tapping the sign button or the watch-ad area first
 * plays a rewarded ad, and only a successful ad callback asks the view model to sign in or record
 * the reward. The signDays field is written by initSignView and read by updateSign and the sign
 * success handler, so sign-in data must arrive before the progress row is meaningful.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cd.lezhongsh.yx.App
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.SignBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.signRewardAd
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.viewmodel.TabFourVM

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lzy.client.adg.LzAdSdk
import com.warkiz.widget.IndicatorSeekBar

class FourFragment : BaseFragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var tvMoney: TextView
    private lateinit var tvCheckDay: TextView
    private lateinit var tvCountAd: TextView
    private lateinit var btnSign: Button
    private lateinit var llIndicator: LinearLayout
    private lateinit var seekBar: IndicatorSeekBar

    private lateinit var watchAd: ConstraintLayout
    private lateinit var viewPagerAdapter: FragmentStateAdapter
    val mViewModel by viewModels<TabFourVM>()
    /**
     * Zero-based count of consecutive days already signed, derived in initSignView from
     * successions minus one and floored at 0.
     */
    private var signDays: Int = 0

    // Each page is built when the adapter asks for it: FragmentStateAdapter adds a fresh fragment each time.
    private val fragments = listOf({ IntegralFragment() }, { ContributeFragment() }, { AmusementFragment() })
    private val titles = listOf("赚积分", "赚贡献", "娱乐中心")
    private var currentPage: Int = 2

    override fun layoutResId(): Int {
        return R.layout.fragment_four
    }

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = rootView.findViewById(R.id.tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager2)
        tvMoney = rootView.findViewById(R.id.tv_integral)
        tvCheckDay = rootView.findViewById(R.id.tv_check_day)
        tvCountAd = rootView.findViewById(R.id.tv_count_ad)
        btnSign = rootView.findViewById(R.id.btn_sign)
        llIndicator = rootView.findViewById(R.id.ll_indicator)
        seekBar = rootView.findViewById(R.id.seekbar)
        // The backslash keeps Kotlin from interpolating, so the seek bar receives the literal
        // PROGRESS placeholder and fills in its current value.
        seekBar.setIndicatorTextFormat("+ \${PROGRESS}")

        watchAd = rootView.findViewById(R.id.cl_watch_ad)
        val tvMenu = rootView.findViewById<TextView>(R.id.tv_menu)

        tvMenu.clickWithTrigger {
            DecorateActivity.start(requireContext(), ExchangeRecordFragment::class.java, null)
        }
        watchAd.clickWithTrigger {
            // Clicks are blocked while the ad is pending so one tap cannot start a second ad; the
            // callback re-enables them whatever code it gets.
            watchAd.isClickable = false
            requireActivity().signRewardAd(1) { code, _ ->
                watchAd.isClickable = true
                // Only a result code of 200 asks the view model to credit the video; any other
                // code just restores the click.
                if (code == 200) mViewModel.rewardedVideo(1, decode(UserCenter.DEVICE_ID, ""))
            }
        }
        btnSign.clickWithTrigger {
            btnSign.isClickable = false
            requireActivity().signRewardAd(2) { code, info ->
                btnSign.isClickable = true
                // Signing needs both a 200 code and non-empty info from the ad; otherwise the
                // button only becomes clickable again.
                if (code == 200 && info.isNullOrEmpty().not()) {
                    mViewModel.doSign()
                }
            }
        }

        viewPagerAdapter = object : FragmentStateAdapter(
            childFragmentManager,
            lifecycle
        ) {
            override fun getItemCount() = fragments.size

            override fun createFragment(position: Int): androidx.fragment.app.Fragment =
                fragments[position]()
        }

        viewPager.adapter = viewPagerAdapter
        viewPager.registerOnPageChangeCallback(pageChangeListener)

        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab, position ->
            tab.text = titles[position]
        }.attach()

        mViewModel.doSignLiveData.observe(this, vmObserver(VmResult<String>().apply {
            onSuccess {
                showToast(it)
                // Shows one more day than signDays because signDays is not incremented here; the
                // next getSignin in onResume recomputes it.
                enableSignBtn()
                tvCheckDay.text = "已连续签到${signDays + 1}天"
                updateSign()
            }
            onError {
                logError(it.errorMsg)
            }
        }))

        // 签到
        mViewModel.signInLiveData.observe(this, vmObserver(VmResult<SignBean>().apply {
            onSuccess {
                // Every sign-in result reaches initSignView, which sets signDays before the
                // progress row is redrawn.
                initSignView(it)
            }
            onError {
                logError(it.errorMsg)
            }
        }))

        mViewModel.integralLiveData.observe(viewLifecycleOwner) {
            tvMoney.text = "$it"
        }
        mViewModel.adCount.observe(viewLifecycleOwner) {
            // A count of zero means all of today's video tasks are done; any other value is shown
            // as the number of videos still needed.
            if (it == 0) {
                tvCountAd.text = "当日任务已全部完成"
            } else {
                tvCountAd.text = "还需观看${it}次视频即可完成今日任务"
            }
        }
    }

    override fun initData() {
        // Seeds the balance from cached user data, falling back to 0f when the user or its info is
        // null, before the network refresh arrives.
        val money = UserCenter.getUserData()?.userinfo?.money ?: 0f
        mViewModel.updateIntegral(money)
        mViewModel.getTaskLists()

        App.isAdInitComplete.observe(this) {
            // Any value other than 1 re-runs the ad SDK setup, and it does so again on each such
            // emission.
            if (it != 1) {
                logError("广告sdk未成功初始化，重新初始化")
                App.initAdSdk()
            }
        }
    }

    // Opening the last tab launches the game page, then the pager returns to the default tab
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Only the last of the three pages, index 2, triggers this.
            if (position == fragments.size - 1) {
                DecorateActivity.start(requireContext(), GameFragment::class.java, null)

                viewPager.postDelayed({
                    viewPager.setCurrentItem(currentPage, false)
                }, 1000L)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the game or exchange pages shows fresh sign-in,
        // task and balance data.
        mViewModel.getSignin()
        mViewModel.getTaskLists()
        mViewModel.refreshUserInfo()
    }

    override fun onDestroyView() {
        // The callback is removed before the view goes away so a later page change cannot touch a
        // destroyed view.
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        LzAdSdk.getInstance().run {
            destroyRewardAd()
        }
        super.onDestroyView()
    }


    /**
     * Derives signDays from the server's streak, sets the button and caption for signed or
     * unsigned today, builds the indicator row on first use, then positions the bubble and seek
     * bar. Examples: successions 0 or 1 gives signDays 0, and 9 gives 8.
     */
    fun initSignView(signBean: SignBean) {
        signDays = if (signBean.successions - 1 < 0) 0 else signBean.successions - 1

        // A non-null signin means today is already signed, so the button is locked. Otherwise the
        // button offers video sign-in.
        signBean.signin?.let { _ ->
            enableSignBtn()
            tvCheckDay.text = "已连续签到${signBean.successions}天，继续可得${signBean.score}"
        } ?: run {
            btnSign.text = "视频签到"
            tvCheckDay.text = "今天签到可得${signBean.score}"
        }

        // The seven bubbles and tick labels are built only once; later calls keep that text,
        // including the first score, and only change which bubble is visible.
        if (llIndicator.childCount <= 0) {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            )
            // One tick label for each day of the displayed week.
            val tickTexts = arrayOfNulls<String>(7)
            for (i in 0..6) {
                val textview = TextView(requireContext()).apply {
                    background = requireContext().getDrawable(R.mipmap.progress_indicator_bg)
                    setPadding(0, 0, 0, 15)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    text = "+${signBean.score}"
                }
                llIndicator.addView(textview, layoutParams)

                // From the second week on, the ticks read that week's days: signDays 7–13 labels
                // them days 8–14, 14–20 days 15–21. Otherwise they read days 1–7.
                if (signDays > 6) {
                    tickTexts[i] = "${i + 1 + signDays / 7 * 7}天"
                } else if (signDays > 14) {
                    tickTexts[i] = "${i + 8}天"
                } else if (signDays > 21) {
                    tickTexts[i] = "${i + 8}天"
                } else if (signDays > 28) {
                    tickTexts[i] = "${i + 8}天"
                } else {
                    tickTexts[i] = "${i + 1}天"
                }
            }
            // Replaces the seek bar's tick labels with the seven day labels just computed.
            seekBar.customTickTexts(tickTexts)
        }


        updateSign()
    }

    /**
     * Puts the button into the signed-in look and makes it unclickable; the sign success handler
     * and initSignView both use it when today is already signed.
     */
    private fun enableSignBtn() {
        btnSign.isClickable = false
        btnSign.text = "已签到"
        btnSign.setTextColor(Color.parseColor("#E5432E"))
        btnSign.background = context?.getDrawable(R.drawable.shape_fff4f2_corner_22)
    }

    /**
     * Positions the single visible bubble and the seek bar thumb at signDays' day within its week.
     * Example: signDays 8 gives 8 % 7 = 1, so bubble 1 is shown and progress is 1.
     */
    fun updateSign() {
        for (i in 0 until llIndicator.childCount) {
            // Only the bubble at signDays' place in its week is shown. INVISIBLE keeps each
            // weighted slot's width so the bubbles stay aligned with the ticks.
            if (i == signDays % 7) {
                llIndicator[i].visibility = View.VISIBLE
            } else {
                llIndicator[i].visibility = View.INVISIBLE
            }
        }
        logError(signDays.toString())
        // Progress uses the same 0–6 position as the visible bubble, so the thumb sits under it.
        seekBar.setProgress((signDays % 7).toFloat())
    }

}
