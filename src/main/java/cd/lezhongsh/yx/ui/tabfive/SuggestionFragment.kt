/*
 * Runs a feedback screen that collects a contact, a message and images, then posts them together
 * with device details. Each image is picked one at a time, shown as a grid tile, and uploaded
 * right away. Two lists are shared: localImages holds the tiles, with the upload placeholder kept
 * last, and images holds the URLs of successful uploads. initData must add the placeholder before
 * anything else. A picker result then prepends a tile and starts its upload, and addFeedback later
 * sends whatever URLs have arrived by then.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Build
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mx.imgpicker.app.MXImgShowActivity
import com.mx.imgpicker.builder.MXPickerBuilder
import com.mx.imgpicker.models.MXPickerType
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 意见反馈
 */
@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.SuggestionFragment", title = "意见反馈")
class SuggestionFragment : BaseFragment() {
    lateinit var etPhone: EditText
    lateinit var etContent: EditText
    lateinit var recyclerView: RecyclerView

    companion object {}

    /**
     * A type of 0 marks the upload placeholder, which draws the drawable resource in src. A type
     * of 1 marks a picked image, which loads from path.
     */
    data class ImageBean(val type: Int, val src: Int, val path: String)
    inner class ImageAdapter :
        BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_feed_back) {
        /**
         * The placeholder tile hides its remove icon and opens the picker when tapped. A picked
         * tile shows the remove icon, and tapping it opens the viewer on the path of every entry
         * in localImages.
         */
        override fun convert(holder: BaseViewHolder, item: ImageBean) {
            val imageView = holder.getView<ImageView>(R.id.image_view)
            if (item.type == 0) {
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setImageResource(item.src)
                holder.setGone(R.id.iv_remove, true)
            } else {
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.loadImage(item.path)
                holder.setVisible(R.id.iv_remove, true)
            }
            imageView.clickWithTrigger {
                if (item.type == 0) {
                    openAlbum()
                } else {
                    if(localImages.size > 0){
                        MXImgShowActivity.open(context, localImages.map { it.path })
                    }
                }
            }
            holder.getView<ImageView>(R.id.iv_remove).clickWithTrigger {
                // Both lists are indexed by the tile's position, and the size checks skip an index
                // beyond either list. For example, with tiles [B, A, placeholder] and URLs [urlB,
                // urlA], removing position 1 drops A and urlA.
                val layoutPosition = holder.layoutPosition
                if (images.size > layoutPosition) {
                    images.removeAt(layoutPosition)
                }
                if (localImages.size > layoutPosition) {
                    localImages.removeAt(layoutPosition)
                }
                imgAdapter.setList(localImages)
            }
        }
    }

    /**
     * Holds the server URLs sent as the feedback's images, newest first.
     */
    var images: MutableList<String> = mutableListOf()


    /**
     * The launcher is registered as a property initializer, so it exists before the fragment
     * starts, as registerForActivityResult requires.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            // The result code is only logged, so any result that carries an Intent is parsed.
            if (data != null) {
                val paths: MutableList<String> = MXPickerBuilder.getPickerResult(data)
                logError("界面返回：code=$resultCode,data=$data,paths=$paths")
                if (!paths.isNullOrEmpty()) {
                    // The picker is limited to one image, so only the first path is used. Its tile
                    // is inserted at 0, which keeps the placeholder last.
                    uploadImg(paths[0])
                    localImages.add(0, ImageBean(1, 0, paths[0]))
                    imgAdapter.setList(localImages)
                }
            }
        }

    data class DeviceBean(
        val language: String,
        val model: String,
        val platform: String,
        val system: String
    )

    data class FeedbackRequest(
        val contact: String, val content: String,
        val device: DeviceBean, val images: List<String>, val score: Int = 0
    )

    override fun layoutResId(): Int {
        return R.layout.layout_suggestion
    }

    override fun initView() {
        etPhone = rootView.findViewById(R.id.et_phone)
        etContent = rootView.findViewById(R.id.et_paste)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        // Tiles are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = imgAdapter
        rootView.findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            addFeedback()
        }
    }

    override fun initData() {
        // This adds the single placeholder tile, which stays last because new tiles are inserted
        // in front of it.
        localImages.add(ImageBean(0, R.mipmap.icon_upload, ""))
        imgAdapter.setList(localImages)
    }

    fun addFeedback() {
        val phone = etPhone.text.toString().trim()
        val content = etContent.text.toString().trim()
        // Exceptions thrown while building or sending the request go to onFailure and are only
        // logged. When a response is not correct, nothing happens on screen, and the activity
        // closes only on success.
        lifecycleScope.launch {
            kotlin.runCatching {
                val device = DeviceBean(
                    Locale.getDefault().language + "_" + Locale.getDefault().country,
                    Build.MANUFACTURER, Build.ID, "Android"
                )
                // An image whose upload has not yet succeeded has no URL in images, so it is left
                // out.
                val feedbackRequest = FeedbackRequest(phone, content, device, images)
                HttpClient.api.addFeedback(feedbackRequest)
            }.onSuccess {
                if (it.isCorrect()) {
                    showToast("提交成功，感谢您的反馈")
                    requireActivity().finish()
                }
            }.onFailure {
                logError("addFeedback接口调用失败：${it.parseErrorString()}")
            }
        }
    }

    /**
     * Uploads one file and records its URL on success. Both a failed response and a thrown
     * exception show a toast, and neither records a URL.
     */
    private fun uploadImg(path: String) {
        lifecycleScope.launch {
            kotlin.runCatching {
                val file = File(path)
                val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                // The file is sent as a multipart part named "file", using the file's own name.
                val filePart = MultipartBody.Part.createFormData("file", file.name, body)
                HttpClient.api.upload(filePart)
            }.onSuccess {
                if (it.isCorrect()) {
                    logError("上传图片成功")
                    // Newest first, in the order of localImages, so a removed tile takes its own URL.
                    images.add(0, it.data.fullurl)
                } else {
                    showToast("图片上传失败，请稍后再试! ${it.msg}")
                }
            }.onFailure {
                showToast("图片上传失败，请稍后再试! ${it.parseErrorString()}")
            }
        }
    }


    var localImages: MutableList<ImageBean> = mutableListOf()
    /**
     * The adapter is created with the fragment and reads localImages and images directly, because
     * it is an inner class.
     */
    var imgAdapter: ImageAdapter = ImageAdapter()


    /**
     * The picker allows one image only, and its result is delivered to resultLauncher.
     */
    private fun openAlbum() {
        // 这种方式可以回调数据给上一级
        val intent = MXPickerBuilder()
            .setMaxSize(1)
            .setType(MXPickerType.Image)
            .createIntent(requireContext())
        resultLauncher.launch(intent)
    }
}
