/*
 * Shows the user's invite details, lets them copy the invite code or link, and opens a share
 * poster. initView binds the lateinit text views and attaches the click handlers. initData starts
 * loadData, which fetches invite data in lifecycleScope and passes a successful response to
 * updateView. The poster button goes through getPoster to showPosterDialog. updateView writes into
 * fields set in initView, so it has to run after initView; network failures are only logged, while
 * a response that is not isCorrect shows its msg as a toast.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.text.method.ScrollingMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.InviteBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.dialog.InvitePosterPopup
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.InviteFragment")
class InviteFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.fragment_invite

    /**
     * These are assigned in initView, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvInviteLink: TextView
    lateinit var tvInviteCode: TextView
    lateinit var tvTodayShare: TextView
    lateinit var tvShare: TextView
    lateinit var tvPeoples: TextView
    lateinit var tvMyActivities: TextView
    lateinit var tvAreaActivities: TextView
    lateinit var tvMainActivities: TextView

    override fun initView() {
        tvInviteLink = rootView.findViewById(R.id.tv_invite_link)
        //设置可以滚动的TextView
        tvInviteLink.movementMethod = ScrollingMovementMethod.getInstance()
        tvInviteCode = rootView.findViewById(R.id.tv_invite_code)
        tvTodayShare = rootView.findViewById(R.id.tv_today_share)
        tvShare = rootView.findViewById(R.id.tv_share)
        tvPeoples = rootView.findViewById(R.id.tv_peoples)
        tvMyActivities = rootView.findViewById(R.id.tv_my_activities)
        tvAreaActivities = rootView.findViewById(R.id.tv_area_activities)
        tvMainActivities = rootView.findViewById(R.id.tv_main_activities)


        rootView.findViewById<Button>(R.id.btn_posters).clickWithTrigger {
            getPoster()
        }

        rootView.findViewById<TextView>(R.id.tv_copy).clickWithTrigger {
            // Copies the code view's current trimmed text, which is whatever updateView last put
            // there.
            val code = tvInviteCode.text.toString().trim()
            requireContext().copy(code)
            showToast("复制成功:$code")
        }

        tvInviteLink.clickWithTrigger {
            val link = tvInviteLink.text.toString().trim()
            requireContext().copy(link)
            showToast("复制成功:$link")
        }
        rootView.findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            // Closes the whole host activity instead of popping this fragment.
            requireActivity().finish()
        }
    }


    override fun initData() {
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getInviteData()
            }.onSuccess {
                if (it.isCorrect()) {
                    updateView(it.data)
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    fun getPoster() {
        showLoadingDialog()
        // The coroutine runs in lifecycleScope, so it is cancelled if the fragment's lifecycle
        // ends before the response arrives.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getPoster()
            }.onSuccess {
                if (it.isCorrect()) {
                    showPosterDialog(it.data)
                } else {
                    showToast(it.msg)
                }
                // Dismissal is repeated in both branches so the loading dialog closes whether the
                // request succeeds, returns an error code or throws.
                dismissLoadingDialog()
            }.onFailure {
                logError(it.parseErrorString())
                dismissLoadingDialog()
            }
        }

    }

    fun showPosterDialog(url: String) {
        // With isDestroyOnDismiss set, each call builds a fresh InvitePosterPopup for the given
        // url instead of reusing an earlier one.
        XPopup.Builder(requireContext())
            .moveUpToKeyboard(false)
            .enableDrag(true)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(InvitePosterPopup(requireContext(), url))
            .show()
    }

    fun updateView(inviteBean: InviteBean) {
        tvInviteLink.text = inviteBean.new_url
        // If the team, money or today objects are missing, the counters fall back to 0, so the
        // views show "0" rather than "null".
        tvPeoples.text = (inviteBean.team?.zhitui ?: 0).toString()
        tvMyActivities.text = (inviteBean.money?.num4 ?: 0).toString()
        tvAreaActivities.text = (inviteBean.money?.num5 ?: 0).toString()
        tvMainActivities.text = (inviteBean.money?.num6 ?: 0).toString()
        tvShare.text = (inviteBean.money?.num1 ?: 0).toString()
        tvTodayShare.text = (inviteBean.today?.zhitui ?: 0).toString()

        try {
            //解析邀请码
            val index = inviteBean.url.indexOf("mid=")
            // The code is everything after the first "mid=" in url. For example, with "a?mid=7",
            // indexOf gives 2 and substring(6) yields "7". Any exception here is printed and
            // leaves the code view unchanged.
            val code = inviteBean.url.substring(index + 4)
            tvInviteCode.text = code
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
}
