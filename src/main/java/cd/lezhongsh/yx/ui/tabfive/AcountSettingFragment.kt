/*
 * Edits the user's account profile. initView binds the lateinit views and the save button,
 * initData fetches the profile from HttpClient.api and hands it to updateView, and save posts the
 * edited fields back. initView must run before updateView or save touches the views, since both
 * use the fields it assigns.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ProfileBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.AcountSettingFragment", title = "账户设置")
class AcountSettingFragment : BaseFragment() {

    /**
     * Each of these is assigned only in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivAvatar: ImageView
    lateinit var etNickName: EditText
    lateinit var etqq: EditText
    lateinit var etWechat: EditText
    lateinit var etContactPhone: EditText
    lateinit var tvPhone: TextView
    lateinit var tvName: TextView
    lateinit var tvIdNum: TextView
    lateinit var tvTime: TextView

    companion object{

    }
    override fun layoutResId(): Int {
        return R.layout.fragment_acount_setting
    }

    override fun initView() {
        ivAvatar = rootView.findViewById<ImageView>(R.id.iv_avatar)
        etNickName = rootView.findViewById<EditText>(R.id.tv_nick_name)
        etqq = rootView.findViewById<EditText>(R.id.tv_qq)
        etWechat = rootView.findViewById<EditText>(R.id.tv_wechat)
        etContactPhone = rootView.findViewById<EditText>(R.id.tv_contact_phone)

        tvPhone = rootView.findViewById<TextView>(R.id.tv_phone)
        tvName = rootView.findViewById<TextView>(R.id.tv_name)
        tvIdNum = rootView.findViewById<TextView>(R.id.tv_id_num)
        tvTime = rootView.findViewById<TextView>(R.id.tv_time)

        rootView.findViewById<Button>(R.id.btn_save).clickWithTrigger{
            save()
        }
    }

    /**
     * A null profile leaves every view as it was. For empty qq or weixin values only the hint is
     * set, so any text already in that field stays.
     */
    fun updateView(profile: ProfileBean?) {
        profile?.let {
            ivAvatar.loadImage(it.avatar)
            etNickName.setText(it.nickname)
            if (TextUtils.isEmpty(it.qq_no)){
                etqq.hint = "请输入QQ号"
            }else{
                etqq.setText(it.qq_no)
            }
            if (TextUtils.isEmpty(it.weixin_no)){
                etWechat.hint = "请输入微信号"
            }else{
                etWechat.setText(it.weixin_no)
            }
            etContactPhone.setText(it.contact_mobile)
            tvPhone.text = it.mobile
            tvName.text = it.realname
            tvIdNum.text = it.idcard
            // jointime is in seconds
            tvTime.text = (it.jointime * 1000L).toDateTime("yyyy-MM-dd HH:mm:ss")
        }
    }

    override fun initData() {
        // Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle; on failure the
        // error is only logged and the fields stay empty.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getUserProfile()
            }.onSuccess {
                updateView(it.data)
            }.onFailure {
                logError("请求个人信息据失败：${it.parseErrorString()}")
            }

        }
    }

    /**
     * The loading dialog is shown before launching, so each result branch dismisses it.
     * runCatching also wraps reading the EditTexts, and the arguments go in the order contact,
     * nickname, qq, wechat.
     */
    private fun save(){
        showLoadingDialog()
        lifecycleScope.launch {
            runCatching {
                // Values are trimmed; a blank field is sent as an empty string.
                val nickName = etNickName.text.toString().trim()
                val qq = etqq.text.toString().trim()
                val wechat = etWechat.text.toString().trim()
                val contact = etContactPhone.text.toString().trim()
                HttpClient.api.saveUserProfile(contact, nickName, qq, wechat)
            }.onSuccess {
                dismissLoadingDialog()
                // If the response is not correct, its msg is toasted and the screen stays open for
                // another try; on success the host activity is finished.
                if (it.isCorrect()){
                    showToast("修改成功")
                    requireActivity().finish()
                }else{
                    showToast(it.msg)
                }
            }.onFailure {
                // A thrown error is only logged and shows no toast.
                dismissLoadingDialog()
                logError("更新个人信息失败：${it.parseErrorString()}")
            }

        }
    }

}
