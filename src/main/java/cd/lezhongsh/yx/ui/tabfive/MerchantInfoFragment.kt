/*
 * Collects a merchant's base details for a type 1 or type 2 application, lets the user pick two ID
 * card photos, uploads each one and then submits the form. Tapping an upload row calls openAlbum,
 * which records the slot in imageSlot and starts the picker. resultLauncher then shows a preview,
 * stores the local path in the ImageView tag and calls uploadImg. uploadImg writes the returned
 * URL into sfzfm or sfzzm. submit checks the required fields for the current type, sends the
 * request, and on success opens the next screen and finishes the activity.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ApplyMerchantBaseInfoRequest
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.mx.imgpicker.app.MXImgShowActivity
import com.mx.imgpicker.builder.MXPickerBuilder
import com.mx.imgpicker.models.MXPickerType
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

@DecorateAnnotation(tag="cd.lezhongsh.yx.ui.tabfive.MerchantInfoFragment")
class MerchantInfoFragment : BaseFragment(), View.OnClickListener {
    //type：1为线上商家入驻申请，2为本地生活商家入驻申请
    var type = 1

    //0 对应 sfzfm，1 对应 sfzzm，-1 表示未选择
    var imageSlot: Int = -1
    /**
     * Hidden for type 1 and shown for type 2, so a recommender ID is only read and required for
     * type 2.
     */
    lateinit var rlRecommendId: RelativeLayout

    lateinit var etRecommendId: EditText
    lateinit var etStoreName: EditText
    lateinit var etPhone: EditText
    lateinit var etEmail: EditText
    lateinit var etName: EditText
    lateinit var etIdcard: EditText
    lateinit var ivIdCard1: ImageView
    lateinit var ivIdCard2: ImageView
    lateinit var tvIdcardTip1: TextView
    lateinit var tvIdcardTip2: TextView
    /**
     * Holds the server URL of the photo uploaded through slot 0 (rl_upload1, ivIdCard1), while
     * sfzzm holds slot 1. Both stay empty until an upload succeeds, and type 1 cannot be submitted
     * until both are set.
     */
    var sfzfm: String = ""
    var sfzzm: String = ""

    override fun layoutResId(): Int {
        return R.layout.fragment_merchant_info
    }

    override fun initData() {
    }

    @SuppressLint("ResourceType")
    override fun initView() {
        // Falls back to 1 when there are no arguments or no "type" key.
        type = arguments?.getInt("type", 1) ?: 1
        rootView.findViewById<TextView>(R.id.tv_title).text =
            if (type == 1) "线上商家入驻" else "本地生活商家入驻"

        rlRecommendId = rootView.findViewById(R.id.rl_recommend_id)
        etRecommendId = rootView.findViewById(R.id.et_id)
        etStoreName = rootView.findViewById(R.id.et_store_name)
        etPhone = rootView.findViewById(R.id.et_phone)
        etEmail = rootView.findViewById(R.id.et_email)
        etName = rootView.findViewById(R.id.et_name)
        etIdcard = rootView.findViewById(R.id.et_idcard)
        ivIdCard1 = rootView.findViewById(R.id.iv_id_card1)
        ivIdCard2 = rootView.findViewById(R.id.iv_id_card2)
        tvIdcardTip1 = rootView.findViewById(R.id.tv_idcard_tip)
        tvIdcardTip2 = rootView.findViewById(R.id.tv_idcard_tip1)
        // For type 2 the hints mark the ID number, email and ID photos as optional, which matches
        // the lighter check in submit.
        if (type == 1) {
            rlRecommendId.visibility = View.GONE
        } else {
            rlRecommendId.visibility = View.VISIBLE
            etIdcard.hint = "选填项"
            etEmail.hint = "选填项"
            rootView.findViewById<TextView>(R.id.tv_idcard_img).text = "身份证照片(选填项)"
        }
        // Every clickable view shares this fragment as its listener, and onClick dispatches by
        // view id.
        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_upload1).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_upload2).setOnClickListener(this)
        ivIdCard1.setOnClickListener(this)
        ivIdCard2.setOnClickListener(this)
    }


    private fun submit() {
        val storeName = etStoreName.text.toString().trim()
        val name = etName.text.toString().trim()
        val phone = etPhone.text.toString().trim()
        val email = etEmail.text.toString().trim()
        val idcard = etIdcard.text.toString().trim()
        // Stays empty for type 1 and is sent to the server as an empty string.
        var recommendId = ""
        // Type 2 needs only the store name, legal name, phone and recommender ID. Every other type
        // needs all five text fields plus both uploaded photo URLs, so the user must wait for both
        // uploads to finish.
        if (type == 2) {
            recommendId = etRecommendId.text.toString().trim()
            if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(
                    recommendId
                )
            ) {
                showToast("推荐人ID，店铺名称，法人电话，法人姓名为必填项")
                return
            }
        } else {
            if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(
                    email
                ) || TextUtils.isEmpty(
                    idcard
                ) || TextUtils.isEmpty(sfzfm) || TextUtils.isEmpty(sfzzm)
            ) {
                showToast("所有选项均为必填项，请确认各项都输入正确")
                return
            }
        }


        // Both onSuccess and onFailure dismiss this dialog, so it never stays open once the
        // request ends.
        showLoadingDialog("请稍后...")
        lifecycleScope.launch {
            // runCatching turns a thrown network or parsing error into onFailure, which only logs
            // and shows the user nothing.
            runCatching {
                // The arguments are positional, so their order must match the request
                // constructor's parameter order. The fixed "1" and the type as text are sent last.
                val request = ApplyMerchantBaseInfoRequest(
                    email,
                    idcard,
                    phone,
                    name,
                    recommendId,
                    sfzfm,
                    sfzzm,
                    storeName,
                    "1" ,
                    "$type",
                )
                HttpClient.api.applyMerchantBaseInfo(request)
            }.onSuccess {
                dismissLoadingDialog()
                if (it.isCorrect()) {
                    //跳转到线上申请窗口或本地申请窗口
                    if (type == 2) {
                        // Type 2 continues to the local form and any other type to the online
                        // form. Finishing the current activity afterwards keeps Back from
                        // returning to this form.
                        DecorateActivity.start(requireContext(), MerchantInfoLocalFragment::class.java)
                    } else {
                        DecorateActivity.start(requireContext(), MerchantInfoOnlineFragment::class.java)
                    }
                    requireActivity().finish()
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                logError("applyMerchantBaseInfo()调用失败：" + it.parseErrorString())
                dismissLoadingDialog()
            }
        }
    }


    /**上传图片
     *
     */
    private fun uploadImg(imgPath: String) {
        // The slot that started this upload, kept for its answer.
        val slot = imageSlot
        lifecycleScope.launch {
            runCatching {
                val file = File(imgPath)
                // Sends the picked file as one multipart part named "file", using the file's own
                // name.
                val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
                HttpClient.api.upload(body)
            }.onSuccess {
                // The URL goes to the slot that started this upload, even if another slot was
                // picked meanwhile. A rejected upload leaves the URL empty but keeps the preview
                // tag.
                if (it.isCorrect()) {
                    logError("上传图片成功")
                    //上传身份证照片成功
                    if (slot == 1) {
                        //正面照
                        sfzzm = it.data.fullurl
                    } else if (slot == 0) {
                        //反面照
                        sfzfm = it.data.fullurl
                    }
                } else {
                    showToast("图片上传失败，请稍后再试! ${it.msg}")
                }
            }.onFailure {
                showToast("图片上传失败，请稍后再试! ${it.parseErrorString()}")
                // A failed request clears only the slot being uploaded; the other keeps its URL.
                if (slot == 1) sfzzm = "" else if (slot == 0) sfzfm = ""
            }
        }
    }


    /**
     * Back closes the activity, Next submits, tapping a preview opens the path kept in its tag,
     * and the two upload rows open the picker for slot 0 or slot 1.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                requireActivity().finish()
            }
            R.id.btn_next -> {
                submit()
            }
            R.id.iv_id_card1 -> {
                showImage(ivIdCard1.tag)
            }
            R.id.iv_id_card2 -> {
                showImage(ivIdCard2.tag)
            }
            R.id.rl_upload1 -> {
                openAlbum(0)
            }
            R.id.rl_upload2 -> {
                openAlbum(1)
            }
        }
    }

    /**打开相册选取照片
     * @param imageSlot 0 表示第一张照片，1 表示第二张照片
     */
    fun openAlbum(imageSlot: Int) {
        // The picker result carries no slot, so the field is set here for resultLauncher to read
        // when the result comes back.
        this.imageSlot = imageSlot
        val builder = MXPickerBuilder()
            .setMaxSize(1)
            .setType(MXPickerType.Image)
        resultLauncher.launch(builder.createIntent(requireContext()))
    }

    /**重置所有参数
     *
     */
    fun reset(){
        // -1 names neither slot.
        imageSlot = -1
        sfzzm = ""
        sfzfm = ""
        ivIdCard1.tag = null
        ivIdCard2.tag = null
    }

    /**
     * The argument is an ImageView tag. It is null before any pick or after reset, in which case
     * nothing opens; otherwise its string form is passed to the viewer as a one-item list.
     */
    fun showImage(path: Any?) {
        if (path != null) {
            MXImgShowActivity.open(requireContext(), arrayListOf(path.toString()), "图片详情")
        }
    }




    /**
     * Registered during field initialisation, because registerForActivityResult must be called
     * before the fragment is created; calling it later in the lifecycle throws.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val code = result.resultCode
        val data = result.data
        // The result code is only logged, so a result with a null intent is ignored whatever its
        // code.
        if (data != null) {
            val paths = MXPickerBuilder.getPickerResult(data)
            logError("界面返回：code=$code,data=$data,paths=$paths")
            // With imageSlot still at -1, no preview is set but the upload runs anyway. uploadImg
            // then captures -1, so the returned URL is stored in neither field.
            if (paths.isNotEmpty()) {
                if(imageSlot == 0){
                    ivIdCard1.tag = paths[0]
                    ivIdCard1.loadImage(paths[0])
                    tvIdcardTip1.text = "重新上传"
                }else if(imageSlot == 1){
                    ivIdCard2.tag = paths[0]
                    ivIdCard2.loadImage(paths[0])
                    tvIdcardTip2.text = "重新上传"
                }
                uploadImg(paths[0])
            }
        }
    }

    companion object


}
