/*
 * Collects a merchant store application (company name, industry, region, four images and a device
 * location), posts it, and on success opens the step-3 screen. initView binds the views and sends
 * every click to onClick. initData starts three independent pieces: the industry list and the
 * region tree, each of which builds a CustomCityPicker once its request answers, and a location
 * client that fills the coordinates. Each image slot 0–3 goes through openAlbum, then the result
 * launcher, then uploadImg, which stores the returned URL in mtz, mtz2, njz or njz2; imageSlot is
 * the shared state linking these calls.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.content.Intent
import android.os.Bundle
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
import cd.lezhongsh.yx.data.bean.ApplyMerchantStoreInfoRequest
import cd.lezhongsh.yx.data.bean.asEntity
import cd.lezhongsh.yx.ext.hideSoftInput
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.amap.api.location.AMapLocationClient
import com.hjq.permissions.XXPermissions
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker
import com.mx.imgpicker.app.MXImgShowActivity
import com.mx.imgpicker.builder.MXPickerBuilder
import com.mx.imgpicker.models.MXPickerType
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MerchantInfoLocalFragment")
class MerchantInfoLocalFragment : BaseFragment(), View.OnClickListener {

    override fun layoutResId(): Int = R.layout.fragment_merchant_local

    /**
     * Null until loadCityLists succeeds, so tapping the address label before then does nothing
     * because of the safe call.
     */
    private var mCityPicker: CustomCityPicker? = null
    /**
     * Set by initIndustry; stays null if the industry request fails or returns no entries.
     */
    private var industryPicker: CustomCityPicker? = null
    /**
     * Set by openAlbum before each picker launch and read by the result callback and uploadImg; -1
     * means no pick has started.
     */
    private var imageSlot = -1

    private lateinit var etCompanyName: EditText
    private lateinit var tvCategory: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvGetAddress: TextView
    /**
     * Each preview's tag holds the local path of the last picked file for showImage, and stays
     * null until a pick is made.
     */
    private lateinit var ivMtz : ImageView
    private lateinit var ivNjz : ImageView
    private lateinit var ivMtz2 : ImageView
    private lateinit var ivNjz2 : ImageView
    /**
     * These labels change only after a pick for their slot.
     */
    private lateinit var tvMtzTip : TextView
    private lateinit var tvNjzTip : TextView
    private lateinit var tvMtzTip2 : TextView
    private lateinit var tvNjzTip2 : TextView

    /**
     * All click targets (four slot containers, four previews, the two picker labels and the
     * location label) share this fragment as their listener, so onClick dispatches on the view id.
     */
    override fun initView() {
        etCompanyName = getRootView().findViewById(R.id.et_company_name)
        tvCategory = getRootView().findViewById(R.id.tv_category)
        tvAddress = getRootView().findViewById(R.id.tv_address)
        ivMtz = getRootView().findViewById(R.id.iv_mtz)
        ivNjz = getRootView().findViewById(R.id.iv_njz)
        ivMtz2 = getRootView().findViewById(R.id.iv_mtz2)
        ivNjz2 = getRootView().findViewById(R.id.iv_njz2)
        tvMtzTip = getRootView().findViewById(R.id.tv_mtz_tip)
        tvNjzTip = getRootView().findViewById(R.id.tv_njz_tip)
        tvMtzTip2 = getRootView().findViewById(R.id.tv_mtz_tip2)
        tvNjzTip2 = getRootView().findViewById(R.id.tv_njz_tip2)
        tvGetAddress = getRootView().findViewById(R.id.tv_get_address)
        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_mtz).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_mtz2).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_njz).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_njz2).setOnClickListener(this)
        ivMtz.setOnClickListener(this)
        ivNjz.setOnClickListener(this)
        ivMtz2.setOnClickListener(this)
        ivNjz2.setOnClickListener(this)
        tvCategory.setOnClickListener(this)
        tvAddress.setOnClickListener(this)
        tvGetAddress.setOnClickListener(this)
    }

    /**
     * The two requests run in separate coroutines, and either may finish first; the location
     * client is only built here and does not start until getLocation has permission.
     */
    override fun initData() {
        getIndustry()
        loadCityLists()
        mLocationClient = AMapLocationClient(requireContext()).apply {
            // A nonzero errorCode is only logged and the client keeps running; after the first fix
            // with errorCode 0 it stops, so a later tap gets a fresh fix.
            setLocationListener {
                if (null != it){
                    logError("定位结果:$it")
                    if (it.errorCode == 0) {
                        currentLatitude = it.latitude
                        currentLongitude = it.longitude
                        // The label shows longitude first, then latitude.
                        tvGetAddress.text = "经度：$currentLongitude 纬度：$currentLatitude "
                        mLocationClient?.stopLocation()
                    }
                }
            }
        }

    }

    /**
     * 0.0 means no fix yet, and submit treats a zero in either coordinate as a missing location.
     */
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0

    private var mLocationClient : AMapLocationClient ?= null

    override fun onClick(v: View) {
        // The keyboard is closed first so it does not stay over a picker or a new screen.
        v.hideSoftInput()
        when(v.id){
            R.id.iv_back -> requireActivity().finish()
            R.id.btn_submit -> submit()
            // Slot numbers map rl_mtz to 0, rl_mtz2 to 1, rl_njz to 2 and rl_njz2 to 3, and the
            // result callback and uploadImg use the same mapping.
            R.id.rl_mtz -> openAlbum(0)
            R.id.rl_mtz2 -> openAlbum(1)
            R.id.rl_njz -> openAlbum(2)
            R.id.rl_njz2 -> openAlbum(3)
            // A tag is null until a pick, so showImage ignores taps on empty previews.
            R.id.iv_mtz -> showImage(ivMtz.tag)
            R.id.iv_mtz2 -> showImage(ivMtz2.tag)
            R.id.iv_njz -> showImage(ivNjz.tag)
            R.id.iv_njz2 -> showImage(ivNjz2.tag)
            R.id.tv_category -> industryPicker?.showCityPicker()
            R.id.tv_address -> mCityPicker?.showCityPicker()
            R.id.tv_get_address -> getLocation()
        }
    }

    /**
     * Starts the client only when every requested permission is granted; a denial does nothing and
     * shows no message.
     */
    fun getLocation(){
        XXPermissions.with(requireContext())
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request { _, all ->
                if (all) {
                    mLocationClient?.startLocation()
                }
            }
    }

    /**
     * Each field holds the server URL for a slot. It stays empty until that slot's upload
     * succeeds, and a failed re-upload keeps the earlier URL.
     */
    private var mtz= ""
    private var njz= ""
    private var mtz2= ""
    private var njz2= ""
    /**
     * "0" matches the id that getIndustry gives the first industry, which it also shows in
     * tvCategory, so submit passes without the picker being opened.
     */
    private var category = "0"

    /**
     * The address check reads the label text, so it passes only after the region picker has
     * written a selection.
     */
    private fun submit(){
        val companyName = etCompanyName.text.toString().trim()
        val address = tvAddress.text.toString().trim()

        if (companyName.isNotEmpty() && category.isNotEmpty() && mtz.isNotEmpty() && njz.isNotEmpty() && mtz2.isNotEmpty() && njz2.isNotEmpty() && address.isNotEmpty()
        ) {
            // Coordinates are checked only after the required fields pass, so a form missing both
            // gets the required-fields message first.
            if (currentLatitude == 0.0 || currentLongitude == 0.0){
                showToast("请选择地理位置")
                return
            }
            showLoadingDialog("请稍后...")
            lifecycleScope.launch {
                kotlin.runCatching {
                    // Arguments are positional, and the coordinates are sent as their string form;
                    // for example 30.5 becomes "30.5".
                    val request = ApplyMerchantStoreInfoRequest(category,currentLatitude.toString(),currentLongitude.toString(),mtz, mtz2,njz, njz2,"", "2",address,  companyName,"2","")
                    HttpClient.api.applyMerchantBaseInfo(request)
                }.onSuccess {
                    dismissLoadingDialog()
                    // On a correct answer the step-3 screen opens with type 2, and this screen's
                    // activity stays open underneath it.
                    if (it.isCorrect()) {
                        //提交成功
                        val bundle = Bundle()
                        bundle.putInt("type",2)
                        DecorateActivity.start(requireContext(), MerchantInfoStep3Fragment::class.java,bundle)
                    } else showToast(it.msg)
                }.onFailure {
                    // On an exception the error is logged and shown, and the loading dialog is
                    // dismissed so the form can be submitted again.
                    logError("applyMerchantBaseInfo()调用失败：${it.parseErrorString()}")
                    showToast(it.parseErrorString())
                    dismissLoadingDialog()
                }
            }
        } else showToast("所有选项均为必填项，请确认各项都输入正确")
    }

    private fun openAlbum(slot : Int){
        // The slot is recorded before launch because the result callback has no other way to know
        // which preview to fill.
        imageSlot = slot
        val intent = MXPickerBuilder()
            .setMaxSize(1)
            .setType(MXPickerType.Image)
            .createIntent(requireContext())
        resultLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the fragment is created.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        result ->
        val code = result.resultCode
        val data = result.data
        // A cancelled pick gives null data or no paths, which leaves every slot unchanged; the
        // result code is only logged.
        if (data != null) {
            //获取解析返回值
            val paths = MXPickerBuilder.getPickerResult(data)
            logError("界面返回：code=$code,data=$data,paths=$paths")
            // Only the first path is used, which matches the picker's limit of one image.
            if (paths.isNotEmpty()){
                if (imageSlot == 0) {
                    ivMtz.tag = paths[0]
                    ivMtz.loadImage(paths[0])
                    tvMtzTip.text = "重新上传"
                }
                else if (imageSlot == 1) {
                    ivMtz2.tag = paths[0]
                    ivMtz2.loadImage(paths[0])
                    tvMtzTip2.text = "重新上传"
                }
                else if (imageSlot == 2){
                    ivNjz.tag = paths[0]
                    ivNjz.loadImage(paths[0])
                    tvNjzTip.text = "重新上传"
                }else if (imageSlot == 3){
                    ivNjz2.tag = paths[0]
                    ivNjz2.loadImage(paths[0])
                    tvNjzTip2.text = "重新上传"
                }
                // The upload starts right after the preview is set, so the preview shows the new
                // image before its URL is known.
                uploadImg(paths[0])
            }
        }
    }

    /**
     * Sends the file as the multipart part "file" with its own file name, and takes the stored URL
     * from data.fullurl in the answer.
     */
    private fun uploadImg(path : String){
        // The slot that started this upload, kept for its answer.
        val slot = imageSlot
        lifecycleScope.launch {
            runCatching {
                val file = File(path)
                val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val part = MultipartBody.Part.createFormData("file",file.name,body)
                HttpClient.api.upload(part)
            }.onSuccess {
                if (it.isCorrect()) {
                    logError("上传图片成功")
                    // The URL goes to the slot that started this upload, even if another slot was
                    // picked meanwhile.
                    if (slot == 0) mtz = it.data.fullurl
                     else if (slot == 1)  mtz2 = it.data.fullurl
                    else if (slot == 2) njz = it.data.fullurl
                    else if (slot == 3)  njz2 = it.data.fullurl
                } else {
                    showToast("图片上传失败，请稍后再试! ${it.msg}")
                }
            }.onFailure {
                showToast("图片上传失败，请稍后再试! ${it.parseErrorString()}")
            }
        }
    }

    private fun showImage(path: Any?){
       // The tag is typed Any?, so toString() turns the stored path back into the String the
       // viewer needs.
       if (null != path) MXImgShowActivity.open(requireContext(), arrayListOf(path.toString()),"图片详情")
    }

    //初始化行业
    fun initIndustry(provinces: List<CustomCityData>) {
        val builder = CustomConfig.Builder()
        val customConfig = builder.title("选择所属行业") //标题
            .visibleItemsCount(5) // 可见Item数量
            .setCityWheelType(CustomConfig.WheelType.PRO)
            .setCityData(provinces)
            .provinceCyclic(true)
            .setCustomItemLayout(R.layout.item_custome_city)
            .setCustomItemTextViewId(R.id.item_custome_city_name_tv)
            .build()

        industryPicker = CustomCityPicker(requireContext())
        industryPicker?.setCustomConfig(customConfig)
        industryPicker?.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                area: CustomCityData?
            ) {
                super.onSelected(province, city, area)
                tvCategory.text = province?.name ?: ""
                // The selected id replaces category; a null selection leaves it empty, and submit
                // then rejects the form.
                category = province?.id ?: ""
            }
        })
    }

    /**
     * Each state_text entry becomes a picker item whose id is its index, so ["A", "B"] gives ids
     * "0" and "1". A null or empty list builds no picker and leaves the label unchanged.
     */
    fun getIndustry(){
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getMerchantBaseInfo(2)
            }.onSuccess {
                dismissLoadingDialog()
                if (it.isCorrect()) {
                    val list = mutableListOf<CustomCityData>()
                    it.data.state_text?.forEachIndexed {
                            i, s ->
                        val data = CustomCityData()
                        data.name = s
                        data.id = i.toString()
                        list.add(data)
                    }
                    if (list.isNotEmpty()) {
                        initIndustry(list)
                        tvCategory.text = list[0].name
                    }
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                logError("applyMerchantBaseInfo()调用失败：${it.parseErrorString()}")
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Builds a three-level province, city and district picker, with no wheel scrolling cyclically.
     */
    private fun initCity(provinces: List<CustomCityData>) {
        val builder = CustomConfig.Builder()
        val customConfig = builder.title("选择城市") //标题
            .visibleItemsCount(5) // 可见Item数量
            .setCityData(provinces) //设置城市数据源
            .provinceCyclic(false) //省份滚轮是否循环滚动
            .cityCyclic(false) //城市滚轮是否循环滚动
            .districtCyclic(false) //地区（县）滚轮是否循环滚动
            .setCustomItemLayout(R.layout.item_custome_city) // 自定义item的布局
            .setCustomItemTextViewId(R.id.item_custome_city_name_tv) // 自定义item布局里的textViewid

            .build()

        mCityPicker = CustomCityPicker(requireContext())
        mCityPicker?.setCustomConfig(customConfig)
        mCityPicker?.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                area: CustomCityData?
            ) {
                super.onSelected(province, city, area)
                // The names are joined with no separator, and a missing level adds an empty
                // string; for example "A" + "B" + null gives "AB".
                val address: CharSequence =
                    (province?.name ?: "") + (city?.name ?: "") + (area?.name ?: "")
                tvAddress.text = address
            }
        })
    }

    /**
     * Converts the answer into a CustomCityData tree with asEntity. A province gets a list only if
     * it has at least one city, and a city only if it has at least one area, because each list is
     * assigned inside its loop.
     */
    private fun loadCityLists(){
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getAreaDatas()
            }.onSuccess {
                if (it.isCorrect()){
                    val provinces = mutableListOf<CustomCityData>()
                    it.data.forEach {
                        val province = it.asEntity()
                        val cityLists = mutableListOf<CustomCityData>()
                        it.city?.forEach{
                                cityBean ->
                            val city = cityBean.asEntity()
                            cityLists.add(city)
                            province.list = cityLists

                            val districtLists = mutableListOf<CustomCityData>()
                            cityBean.area?.forEach { areaBean ->
                                val districtBean = areaBean.asEntity()
                                districtLists.add(districtBean)
                                city.list = districtLists

                            }

                        }
                        provinces.add(province)

                    }

                    // The picker is built only on a correct answer; a failure is only logged, with
                    // no message to the user.
                    initCity(provinces)
                } else showToast(it.msg)
            }.onFailure {
                logError("请求省市区数据失败："+it.parseErrorString())
            }
        }
    }

    override fun onDestroy() {
        // Stopping the client ends updates, so the listener no longer writes to the views, and
        // clearing the field releases the reference.
        mLocationClient?.stopLocation()
        mLocationClient = null
        super.onDestroy()
    }
}
