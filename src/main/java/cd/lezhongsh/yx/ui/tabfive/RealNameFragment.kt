/*
 * Shows and submits a real-name check: when data loads it fetches the user's auth status and shows
 * it on a status panel, and the submit button sends the typed name and ID number. Views are bound
 * in initView into lateinit fields, so both network callbacks need initView to have run before
 * their results arrive. Requests run in lifecycleScope inside runCatching, so a thrown error is
 * only logged and the screen stays as it was. A successful submit shows the same "auditing" panel
 * that status 2 produces, and the re-submit button just hides the panel again.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AuthBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.RealNameFragment", title = "实名认证")
class RealNameFragment : BaseFragment() {

    companion object {}

    lateinit var etName: EditText                          //真实姓名
    lateinit var tvIdcard: EditText                        //身份证号码

    //界面操作
    lateinit var rlState: RelativeLayout                   //审核状态界面
    lateinit var ivState: ImageView                        //审核状态图片
    lateinit var tvState: TextView                         //当前状态
    lateinit var tvStateTip: TextView                      //说明提示
    lateinit var btnAuditAgain: Button                     //再次提交

    override fun layoutResId(): Int = R.layout.fragment_real_name

    override fun initView() {
        etName = rootView.findViewById(R.id.et_name)
        tvIdcard = rootView.findViewById(R.id.tv_idcard)
        rlState = rootView.findViewById(R.id.rl_state)
        ivState = rootView.findViewById(R.id.iv_state)
        tvState = rootView.findViewById(R.id.tv_state)
        tvStateTip = rootView.findViewById(R.id.tv_state_tip)
        btnAuditAgain = rootView.findViewById(R.id.btn_audit_again)
        // Only hides the panel; no request is sent until the submit button is pressed.
        btnAuditAgain.clickWithTrigger {
            rlState.visibility = View.GONE
        }

        rootView.findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            auth()
        }
    }

    override fun initData() {
        getUser()
    }

    /**
     * Text is read and trimmed on the main thread before the coroutine starts, so edits made while
     * the request is pending are not sent. Empty fields are sent as empty strings. If the response
     * is not isCorrect(), nothing on screen changes.
     */
    fun auth() {
        val name = etName.text.toString().trim()
        val idCard = tvIdcard.text.toString().trim()
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.auth(name, idCard, 0)
            }.onSuccess {
                if (it.isCorrect()) {
                    // Sets the same panel state as updateView's case 2 directly, without fetching
                    // the status again.
                    rlState.visibility = View.VISIBLE
                    btnAuditAgain.visibility = View.GONE
                    ivState.setImageResource(R.mipmap.icon_auditing)
                    tvState.text = "审核中..."
                    tvStateTip.text = "2分钟内完成审核"
                }
            }.onFailure { e ->
                logError("获取全网数据接口调用失败：${e.parseErrorString()}")
            }
        }
    }

    //获取个人信息
    private fun getUser() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getUser(0)
            }.onSuccess {
                if (it.isCorrect()) {
                    updateView(it.data)
                }
            }.onFailure { e ->
                logError("获取全网数据接口调用失败：${e.parseErrorString()}")
            }
        }
    }

    /**
     * Any auth value other than 1, 2 or 3, such as 0, hides the panel. Case 1 does not touch
     * btnAuditAgain or ivState, so they keep whatever state they already had.
     */
    private fun updateView(authBean: AuthBean) {
        when (authBean.auth) {
            1 -> {//1已认证
                rlState.visibility = View.VISIBLE
                tvState.text = "恭喜你,认证成功!"
                tvStateTip.text = ""
            }
            2 -> {//2正在审核
                rlState.visibility = View.VISIBLE
                btnAuditAgain.visibility = View.GONE
                ivState.setImageResource(R.mipmap.icon_auditing)
                tvState.text = "审核中..."
                tvStateTip.text = "2分钟内完成审核"
            }
            3 -> {//3拒绝认证
                rlState.visibility = View.VISIBLE
                btnAuditAgain.visibility = View.VISIBLE
                ivState.setImageResource(R.mipmap.icon_audit_fail)
                tvState.text = "认证失败"
                tvStateTip.text = "认证失败请返回编辑"
            }
            else -> {
                rlState.visibility = View.GONE
            }
        }
    }
}
