/*
 * Shows the signed-in user's profile from UserCenter and sends each tap to the password, pay
 * password, address, phone binding, account or invalidation screens. initView binds the views,
 * makes this fragment the one click listener for every tappable view, then fills the views from
 * the cached user data. Changing the avatar is a chain: the picker is launched through
 * resultLauncher, the chosen image is shown at once and uploaded by uploadImg, and a correct
 * upload passes the returned full URL to updateAvatar, which finishes the host activity on
 * success. The loading dialog opened in uploadImg stays up until whichever later step ends the
 * chain closes it. Logout asks for confirmation in a bottom list, then calls the server and clears
 * UserCenter only when the response is correct.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.toDateTime
import cd.lezhongsh.yx.ui.ForgetPwdActivity
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.lxj.xpopup.XPopup
import com.mx.imgpicker.builder.MXPickerBuilder
import com.mx.imgpicker.models.MXPickerType
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 *描        述： 设置
 */
@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfive.SettingFragment",
    title = "设置"
)
class SettingFragment : BaseFragment(), View.OnClickListener {
    /**
     * These views are assigned in initView, so any access before it runs, including from the
     * resultLauncher callback, throws UninitializedPropertyAccessException.
     */
    lateinit var ivAvatar: ImageView
    lateinit var tvNickName: TextView
    lateinit var tvUserId: TextView
    lateinit var tvLevel: TextView
    lateinit var tvRegistPhone: TextView
    lateinit var tvRegistTime: TextView
    lateinit var tvContactPhone: TextView

    override fun layoutResId(): Int {
        return R.layout.fragment_setting
    }

    /**
     * Views must be bound first because initListener attaches the listener to ivAvatar and
     * tvNickName and updateView writes into every field.
     */
    override fun initView() {
        ivAvatar = rootView.findViewById(R.id.iv_avatar)
        tvNickName = rootView.findViewById(R.id.tv_nick_name)
        tvUserId = rootView.findViewById(R.id.tv_user_id)
        tvLevel = rootView.findViewById(R.id.tv_level)
        tvRegistPhone = rootView.findViewById(R.id.tv_regist_phone)
        tvRegistTime = rootView.findViewById(R.id.tv_regist_time)
        tvContactPhone = rootView.findViewById(R.id.tv_contact_phone)
        initListener()
        // 初始化页面数据
        updateView()
    }

    override fun initData() {
    }

    private fun initListener() {
        rootView.findViewById<TextView>(R.id.tv_modify_login_pwd).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_modify_pay_pwd).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_modify_address).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_and_phone).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_avatar).setOnClickListener(this)
        ivAvatar.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_id).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.btn_logout).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_invalidated).setOnClickListener(this)
        tvNickName.setOnClickListener(this)
    }

    /**
     * Nothing is written when UserCenter has no user data, so the layout's default texts stay
     * visible.
     */
    fun updateView() {
        val userData = UserCenter.getUserData()
        if (userData != null) {
            loadImage(userData.userinfo.avatar, ivAvatar)
            tvNickName.text = userData.userinfo.nickname
            tvUserId.text = "${userData.userinfo.user_id}"
            tvLevel.text = "${userData.userinfo.teamlevel}"
            tvRegistPhone.text = "${userData.userinfo.mobile}"
            // jointime is multiplied by 1000 before formatting, so for example a jointime of 100
            // becomes 100000 ms.
            tvRegistTime.text =
                (userData.userinfo.jointime * 1000L).toDateTime("yyyy-MM-dd HH:mm:ss")
            // A null contact_mobile is shown as an empty string rather than the text "null".
            tvContactPhone.text = userData.userinfo.contact_mobile ?: ""
        }
    }

    /**
     * Dispatches on the view id. tv_avatar and iv_avatar both open the picker, and tv_nick_name
     * and tv_id both open the account settings. Any other id does nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_modify_login_pwd) {
            startActivity(
                Intent(
                    requireContext(),
                    ForgetPwdActivity::class.java
                )
            )

        } else if (id == R.id.tv_modify_pay_pwd) {
            DecorateActivity.start(
                requireContext(),
                ModifyPayPwdFragment::class.java
            )

        } else if (id == R.id.tv_modify_address) {
            AddressActivity.start(requireContext())
        } else if (id == R.id.tv_and_phone) {
            DecorateActivity.start(
                requireContext(),
                BindPhoneFragment::class.java
            )

        } else if (id == R.id.tv_avatar || id == R.id.iv_avatar) {
            // The picker is limited to one image, so only the first result path is ever used.
            val intent = MXPickerBuilder().setMaxSize(1).setType(MXPickerType.Image)
                .createIntent(requireContext())
            resultLauncher.launch(intent)
        } else if (id == R.id.btn_logout) {
            // The list has a single entry, so position 0 is the only choice that triggers logout;
            // dismissing the popup does nothing.
            XPopup.Builder(requireContext())
                .asBottomList(
                    "",
                    arrayOf("退出当前用户"),
                    null
                ) { position: Int, _: String? ->
                    if (position == 0) {
                        logout()
                    }
                }.show()
        } else if (id == R.id.tv_nick_name || id == R.id.tv_id) {
            DecorateActivity.start(
                requireContext(),
                AcountSettingFragment::class.java
            )

        } else if (id == R.id.tv_invalidated) {
            DecorateActivity.start(
                requireContext(),
                InvalidatedFragment::class.java
            )

        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * while the fragment is being created, before it is started. A cancelled picker returns null
     * data, and an empty path list is ignored, so no upload starts in either case.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            if (data != null) {
                val paths: List<String> =
                    MXPickerBuilder.getPickerResult(data)
                if (paths.isNotEmpty()) {
                    // The local file is previewed before the upload, so the new avatar shows even
                    // if the upload later fails.
                    ivAvatar.loadImage(paths[0], isCircle = true)
                    uploadImg(paths[0])

                }
            }

        }

    /**
     * runCatching covers building the file part and the network call, so a missing file or an I/O
     * error ends in onFailure. On a correct response the dialog is left open on purpose, because
     * updateAvatar dismisses it.
     */
    private fun uploadImg(path: String) {
        showLoadingDialog()
        lifecycleScope.launch {
            kotlin.runCatching {
                //创建文件操作对象
                val file = File(path)
                //将文件转为RequestBody(请求体)
                val requestBody: RequestBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                //以form表单形式提交服务器
                //"file"是字段名   file.name就是这个文件名称
                val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                //进行上传
                HttpClient.api.upload(part)
            }.onSuccess {
                if (it.isCorrect()) {
                    logError("上传图片成功")
                    // 上传图片成功
                    updateAvatar(it.data.fullurl)
                } else {
                    // On an incorrect response the chain stops here, so the dialog must be closed
                    // before the server message is shown.
                    dismissLoadingDialog()
                    showToast("图片上传失败，请稍后再试! ${it.msg}")
                }
            }.onFailure {
                showToast("图片上传失败，请稍后再试! ${it.parseErrorString()}")
                dismissLoadingDialog()
            }
        }
    }


    /**
     * Only a correct response closes the host activity. An incorrect or failed one hides the
     * dialog and says so.
     */
    fun updateAvatar(avatar: String) {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.updateUserProfile(
                    mutableMapOf<String, Any>(
                        "avatar" to avatar
                    )
                )
            }.onSuccess {
                // The dialog is dismissed before the result is checked, so it closes in every
                // successful-call branch, including the one that finishes the activity.
                dismissLoadingDialog()
                if (it.isCorrect()) {
                    // 更新成功
                    requireActivity().finish()
                } else showToast(it.msg)
            }.onFailure {
                dismissLoadingDialog()
                logError("更新个人信息失败：${it.parseErrorString()}")
                showToast(it.parseErrorString())
            }
        }
    }

    /**
     * Local session data is cleared only after the server confirms logout. An incorrect response
     * leaves the user logged in with no message, and a failure is only logged.
     */
    fun logout() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.logout("")
            }.onSuccess {
                if (it.isCorrect()) {
                    UserCenter.logout()
                    // 退出登录成功
                    requireActivity().finish()
                }
            }.onFailure {
                logError("退出登录接口调用失败：${it.parseErrorString()}")
            }
        }
    }

    companion object
}
