/*
 * Account cancellation screen. The submit button opens a confirmation dialog, and only its confirm
 * action calls submit, which sends the cancellation request. A correct response clears the local
 * session and then finishes all activities. A non-correct response changes nothing on screen, and
 * an exception is only logged.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.Button
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.App
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

/**
 * 账号注销
 */
@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfive.InvalidatedFragment",
    title = "账号注销"
)
class InvalidatedFragment : BaseFragment() {
    override fun layoutResId(): Int = R.layout.fragment_invalidated

    override fun initView() {
        rootView.findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            showDialog()
        }
    }

    override fun initData() {

    }

    private fun showDialog() {
        XPopup.Builder(requireContext()).asConfirm(
            "重要提醒",
            "注销账号为不可恢复的操作，账号注销后你将无法再使用本账号或找回因注销导致删除的任何内容或信息,确定要注销账号吗?",
            "再想想",
            "仍要注销",
            {
                // The cancel callback is empty, so declining just closes the dialog.
                submit()
            }, {}, false
        ).show()
    }

    private fun submit() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.invalidated()
            }.onSuccess { res ->
                if (res.isCorrect()) {
                    // The local user session is cleared first, and only then is every activity
                    // closed.
                    UserCenter.logout()
                    App.finishAll()
                }
            }.onFailure {
                logError("invalidated接口调用失败：" + it.parseErrorString())
            }
        }
    }

    companion object {
    }

}
