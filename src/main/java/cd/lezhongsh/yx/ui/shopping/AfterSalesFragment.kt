/*
 * Collects an after-sales request for one order and sends it to the server. initData reads the
 * order as JSON from the fragment arguments, fills the goods row through updateView and seeds the
 * image grid with an upload tile. Three bottom-list dialogs write the chosen logistics state,
 * refund type and reason into their text views. Each picked photo is shown at once and uploaded in
 * the background: the returned URL is kept in images, while localImages drives the grid. submit
 * turns the chosen texts back into list indices and posts them with the URLs and the free text.
 */
package cd.lezhongsh.yx.ui.shopping

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.OrderBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.mx.imgpicker.app.MXImgShowActivity
import com.mx.imgpicker.builder.MXPickerBuilder
import com.mx.imgpicker.models.MXPickerType

import java.io.File

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The annotation's tag reuses the companion constant, so both name the fragment by the same fully
 * qualified string.
 */
@DecorateAnnotation(tag = AfterSalesFragment.tag, title = "申请售后")
class AfterSalesFragment : BaseFragment(), View.OnClickListener {

    /**
     * All view fields are lateinit and bound in initView, so updateView and submit need initView
     * to have run first.
     */
    private lateinit var tvGoodName: TextView
    private lateinit var tvSpecs: TextView
    private lateinit var ivGood: ImageView
    private lateinit var tvCost: TextView
    private lateinit var tvTotal: TextView
    private lateinit var tvLogisticsState: TextView
    private lateinit var tvRefundType: TextView
    private lateinit var tvRefundReason: TextView
    private lateinit var tvIntegral: TextView
    private lateinit var tvRefundCash: TextView
    private lateinit var etReason: EditText
    private lateinit var rvUpload: RecyclerView
    /**
     * Stays null when the arguments hold no JSON; submit then sends the text "null" as order_id,
     * because null.toString() gives that.
     */
    private var orderBean: OrderBean? = null

    companion object {
        const val tag = "cd.lezhongsh.yx.ui.shopping.AfterSalesFragment"
    }

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment starts. Only the first returned path is used, matching the picker's max size of
     * one. The preview goes in at index 0 so the upload tile stays last.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // When the picker returns no data intent, the grid is left unchanged.
            if (data != null) {
                val paths = MXPickerBuilder.getPickerResult(data)
                logError("界面返回：code=$resultCode,data=$data,paths=$paths")
                if (paths.isNotEmpty()) {
                    uploadImg(paths[0])
                    localImages.add(0, ImageBean(1, 0, paths[0]))
                    imgAdapter.setList(localImages)
                }
            }
        }

    override fun layoutResId(): Int {
        return R.layout.fragment_afater_sales
    }

    override fun initView() {


        tvGoodName = getRootView().findViewById(R.id.tv_good_name)
        tvSpecs = getRootView().findViewById(R.id.tv_specs)
        ivGood = getRootView().findViewById(R.id.iv_good)
        tvCost = getRootView().findViewById(R.id.tv_cost)
        tvTotal = getRootView().findViewById(R.id.textView5)
        tvLogisticsState = getRootView().findViewById(R.id.tv_logistics_state)
        tvRefundType = getRootView().findViewById(R.id.tv_refund_type)
        tvRefundReason = getRootView().findViewById(R.id.tv_refund_reason)
        tvIntegral = getRootView().findViewById(R.id.tv_integral)
        tvRefundCash = getRootView().findViewById(R.id.tv_refund_cash)
        etReason = getRootView().findViewById(R.id.et_reason)
        rvUpload = getRootView().findViewById(R.id.rv_upload)
        // Three columns of thumbnails, with the upload tile counted among them.
        rvUpload.layoutManager = GridLayoutManager(requireContext(), 3)
        rvUpload.adapter = imgAdapter
        getRootView().findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            submit()
        }
        // The three option rows share onClick, which tells them apart by view id.
        getRootView().findViewById<TextView>(R.id.tv1).setOnClickListener(this)
        getRootView().findViewById<TextView>(R.id.tv2).setOnClickListener(this)
        getRootView().findViewById<TextView>(R.id.tv11).setOnClickListener(this)


    }

    /**
     * Shows only the first good of the order; with null or empty goods the views keep their layout
     * contents.
     */
    fun updateView(orderBean: OrderBean) {
        orderBean.goods.let {
            if (it.isNullOrEmpty()) {
                return
            }
            val good = it[0]
            tvGoodName.text = good.title
            tvSpecs.text = good.difference

            // The good's image field is a path that is appended to a fixed host prefix.
            val imgSrc = "http://img-cdn.example" + good.image

            ivGood.loadImage( imgSrc,requireContext().dip2px(10))
            tvCost.setTextColor(Color.parseColor("#1F1C1E"))
            tvCost.text = "x${good.number}"
            tvTotal.setTextColor(Color.parseColor("#E5432E"))
            // With price 100 and cost 5 the total reads "100积分  +5现金"; with cost 0 the cash part
            // is empty, giving "100积分  ".
            val cash = if (good.cost > 0) "+" + good.cost + "现金" else ""
            tvTotal.text = good.price.toString() + "积分  " + cash
            tvIntegral.text = good.price
            tvRefundCash.text = good.cost.toString()
        }


    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv1 -> {
                showSelectDialog(1, expressList)
            }

            R.id.tv2 -> {
                showSelectDialog(2, typeList)
            }

            R.id.tv11 -> {
                showSelectDialog(3, reasonList)
            }
        }
    }

    /**
     * type picks which text view receives the chosen entry: 1 is logistics state, 2 is refund type
     * and 3 is reason. Only the entry text is stored, and submit recovers its position with
     * indexOf, so the shown text must match a list entry exactly.
     */
    fun showSelectDialog(type: Int, list: Array<String>) {
        XPopup.Builder(requireContext()).asBottomList("", list, null
        ) { _, text ->
            when (type) {
                1 -> {
                    tvLogisticsState.text = text
                }

                2 -> {
                    tvRefundType.text = text
                }

                3 -> {
                    tvRefundReason.text = text
                }
            }
        }.show()
    }

    /**
     * These arrays feed both the dialog entries and the indices that are sent, so their order
     * fixes the numbers the server receives.
     */
    val expressList: Array<String> by lazy {
        arrayOf("未收到货", "已收到货")
    }
    val typeList: Array<String> by lazy {
        arrayOf("我要退款(无需退货)", "退货退款")
    }

    val reasonList: Array<String> by lazy {
        arrayOf("不喜欢", "空包裹", "一直未送达", "颜色/尺码不符", "质量问题", "少件漏发", "假冒品牌")
    }

    /**
     * Expects the order as a JSON string under the key "datas"; a missing or empty value leaves
     * the form blank and without an upload tile.
     */
    override fun initData() {
        val datas = arguments?.getString("datas")
        if (TextUtils.isEmpty(datas)) {
            return
        }

        val type = object : TypeToken<OrderBean>() {}.type
        val gson = Gson()
        orderBean = gson.fromJson(datas, type)
        orderBean.let {
            if (it == null) {
                return
            }
            updateView(it)

            // The upload tile is appended only here and stays at the end, because previews are
            // inserted at the front.
            localImages.add(ImageBean(0, R.mipmap.icon_upload, ""))
            imgAdapter.setList(localImages)
        }
    }

    /**
     * Reads the form at the moment of the tap. A text not found in its list, such as an option
     * never picked, makes indexOf return -1, the same value as the request defaults; choosing
     * "退货退款" sends type 1.
     */
    private fun submit() {
        lifecycleScope.launch {
            kotlin.runCatching {
                HttpClient.api.addApplyWithCost(AfterSaleRequest(orderBean?.id.toString(), expressList.indexOf(tvLogisticsState.text.toString()),
                    typeList.indexOf(tvRefundType.text.toString()), reasonList.indexOf(tvRefundReason.text.toString()), images = images, refund_content = etReason.text.toString()))
            }.onSuccess {
                // isCorrect separates a refusal from the server, which is shown with its msg, from
                // a thrown exception, which is handled in onFailure.
                if (it.isCorrect()) {
                    showToast("售后申请成功")
                } else {
                    showToast("售后申请失败：${it.msg}")
                }
            }.onFailure {
                showToast("售后申请失败，" + it.parseErrorString())
            }
        }
    }

    /**
     * Binds the image grid: type 0 is the upload tile and any other type is a picked photo.
     */
    inner class ImageAdapter :
        BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_feed_back) {
        override fun convert(holder: BaseViewHolder, item: ImageBean) {
            val imgView: ImageView = holder.getView(R.id.image_view)
            // The tile shows a drawable resource centered and hides its remove button; photos load
            // from their local path, stretched to fit.
            if (item.type == 0) {
                imgView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imgView.setImageResource(item.src)
                holder.setGone(R.id.iv_remove, true)
            } else {
                imgView.scaleType = ImageView.ScaleType.FIT_XY
                imgView.loadImage(item.path)
                holder.setVisible(R.id.iv_remove, true)
            }

            // Tapping the tile opens the picker; tapping a photo opens the viewer with the paths
            // of every entry in localImages.
            imgView.clickWithTrigger {
                if (item.type == 0) {
                    openAlbum()
                } else {
                    if (localImages.size > 0) {
                        MXImgShowActivity.open(
                            context,
                            ArrayList<String?>(localImages.map { it.path })
                        )
                    }
                }
            }

            holder.getView<ImageView>(R.id.iv_remove).clickWithTrigger {
                // layoutPosition indexes both lists, which works because both are kept newest
                // first. For [B, A, tile], removing position 1 drops A's preview and the URL at
                // index 1.
                val pos = holder.layoutPosition
                // The size checks skip a list shorter than the position, for example images while
                // an upload is still running.
                if (images.size > pos) {
                    images.removeAt(pos)
                }
                if (localImages.size > pos) {
                    localImages.removeAt(pos)
                }
                imgAdapter.setList(localImages)
            }


        }

    }

    /**
     * type 0 uses src, a drawable id; type 1 uses path, a local file path.
     */
    data class ImageBean(
        val type: Int, val src: Int, val path: String
    )

    /**
     * Server URLs of the uploaded images, sent with the request.
     */
    private var images = mutableListOf<String>()

    /**
     * Entries shown in the grid: previews first, upload tile last.
     */
    private var localImages = mutableListOf<ImageBean>()

    /**
     * Created with the fragment so that initView can attach it and later code can refill it.
     */
    private var imgAdapter = ImageAdapter()


    /**
     * Limits the picker to one image; the result arrives in resultLauncher.
     */
    fun openAlbum() {
        val intent = MXPickerBuilder().setMaxSize(1).setType(MXPickerType.Image)
            .createIntent(requireContext())
        resultLauncher.launch(intent)
    }

    /**
     * Sends the file as a multipart part named "file" and, on success, records the server's full
     * URL. Failures only show a toast, and the preview stays in the grid.
     */
    fun uploadImg(path: String) {
        lifecycleScope.launch {
            kotlin.runCatching {
                val file = File(path)
                val requestBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

                val body =
                    MultipartBody.Part.createFormData("file", file.name, requestBody)
                HttpClient.api.upload(body)
            }.onSuccess {
                if (it.isCorrect()) {
                    logError("上传图片成功")
                    // images holds the server URLs newest first, like localImages, so a removal
                    // takes the same position from both.
                    images.add(0, it.data?.fullurl!!)
                } else {
                    showToast("图片上传失败，请稍后再试! ${it.msg}")
                }
            }.onFailure {
                showToast("图片上传失败，请稍后再试! ${it.parseErrorString()}")
            }
        }
    }

    /**
     * submit fills only order_id, the three indices, images and refund_content; goods, money,
     * price_jf and cost keep their default of 0.
     */
    data class AfterSaleRequest(
        val order_id: String = "0",
        val expressType: Int = -1,
        val type: Int = -1,
        val reason: Int = -1,
        val goods: Int = 0,
        val money: Int = 0,
        val price_jf: Int = 0,
        val cost: Int = 0,
        var images: MutableList<String>? = null,
        var refund_content: String = ""
    )
}
