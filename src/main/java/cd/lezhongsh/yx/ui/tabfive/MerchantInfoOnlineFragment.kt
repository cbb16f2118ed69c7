/*
 * Collects a merchant's company name, code, industry, area and licence photo, then submits them as
 * an application and moves on to the deposit step. On start it fetches the industry names and the
 * province, city and district tree over HTTP, and builds a wheel picker from each. Until a fetch
 * succeeds, tapping its field does nothing. Picking a licence image uploads it at once and keeps
 * the returned URL in licenceImg, and picking an area geocodes its joined name into longitude and
 * latitude. submit refuses to send until all six checked values, including both coordinates and
 * the image URL, are non-empty.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ApplyMerchantStoreInfoRequest
import cd.lezhongsh.yx.data.bean.asEntity
import cd.lezhongsh.yx.ext.hideSoftInput
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker
import com.mx.imgpicker.app.MXImgShowActivity
import com.mx.imgpicker.builder.MXPickerBuilder
import com.mx.imgpicker.models.MXPickerType

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.MerchantInfoOnlineFragment")
class MerchantInfoOnlineFragment : BaseFragment(), View.OnClickListener {

    private lateinit var ivLicense: ImageView
    private lateinit var tvUploadTip: TextView
    private lateinit var etCompanyName: EditText
    private lateinit var etCode: EditText
    private lateinit var tvArea: TextView
    private lateinit var tvIndustry: TextView
    /**
     * Both pickers stay null until getIndustry or loadCityLists succeeds and builds them, so the
     * safe calls in onClick make earlier taps do nothing.
     */
    private var industryPicker: CustomCityPicker? = null
    private var mCityPicker: CustomCityPicker? = null
    /**
     * Holds the index of the chosen industry as a string; "0" matches the id getIndustry gives the
     * first entry, which it also shows as the default label.
     */
    private var category = "0"
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is started. The result code is not checked: any returned intent with at
     * least one path is accepted, and only the first path is used, matching the limit of one set
     * in openAlbum.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val code = result.resultCode
            val data = result.data
            if (data != null) {
                val paths = MXPickerBuilder.getPickerResult(data)
                logError("界面返回：code=$code,data=$data,paths=$paths")
                if (paths.isNotEmpty()) {
                    // The tag keeps the local path so that a later tap on the image can open it
                    // full screen.
                    ivLicense.tag = paths[0]
                    ivLicense.loadImage(paths[0])
                    tvUploadTip.text = "重新上传"
                    // The earlier image's URL no longer matches the one shown.
                    licenceImg = ""
                    uploadImg(paths[0])
                }
            }
        }

    override fun layoutResId(): Int {
        return R.layout.fragment_merchant_online
    }

    override fun initView() {
        tvIndustry = rootView.findViewById(R.id.tv_industry)
        etCompanyName = rootView.findViewById(R.id.et_company_name)
        etCode = rootView.findViewById(R.id.et_code)
        tvUploadTip = rootView.findViewById(R.id.tv_upload_tip)
        ivLicense = rootView.findViewById(R.id.iv_license)
        tvArea = rootView.findViewById(R.id.tv_area)
        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        rootView.findViewById<RelativeLayout>(R.id.rl_upload).setOnClickListener(this)
        tvArea.setOnClickListener(this)
        tvIndustry.setOnClickListener(this)
        ivLicense.setOnClickListener(this)
    }

    /**
     * The two requests run in separate coroutines, and neither waits for the other.
     */
    override fun initData() {
        getIndustry()
        loadCityLists()
    }

    /**
     * 初始化行业选择器
     */
    private fun initIndustry(industries: List<CustomCityData>?) {
        // Industries use only the first wheel level, so each entry is a flat item with no
        // children.
        val config = CustomConfig.Builder()
            .title("选择所属行业") //标题
            .visibleItemsCount(5) //显示item个数
            .setCityWheelType(CustomConfig.WheelType.PRO)  //只显示省级
            .setCityData(industries) //省级数据
            .provinceCyclic(true)  //省份循环滚动
            .setCustomItemLayout(R.layout.item_custome_city)  //自定义item的布局
            .setCustomItemTextViewId(R.id.item_custome_city_name_tv)
            .build()
        industryPicker = CustomCityPicker(requireContext())
        industryPicker!!.setCustomConfig(config)
        industryPicker!!.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                super.onSelected(province, city, district)
                // A null selection clears both the label and category, which then fails the check
                // in submit.
                tvIndustry.text = province?.name ?: ""
                category = province?.id ?: ""
            }
        })
    }

    override fun onClick(v: View) {
        // Every click first dismisses the keyboard, whatever view was tapped.
        v.hideSoftInput()
        when (v.id) {
            R.id.iv_back -> requireActivity().finish()
            R.id.tv_area -> mCityPicker?.showCityPicker()
            R.id.tv_industry -> industryPicker?.showCityPicker()
            R.id.btn_submit -> {
                submit()
            }
            R.id.rl_upload -> openAlbum()
            R.id.iv_license -> {
                // The tag is null until an image has been picked, so tapping the placeholder opens
                // nothing.
                val path = ivLicense.tag
                path?.let {
                    MXImgShowActivity.open(requireContext(), arrayListOf(it.toString()), "图片详情")
                }
            }
        }
    }


    /**
     * 获取行业
     */
    private fun getIndustry() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getMerchantBaseInfo(1)
            }.onSuccess {
                dismissLoadingDialog()
                if (it.isCorrect()) {
                    val industries = mutableListOf<CustomCityData>()
                    // Each name's id is its position in the list, so ["A","B"] becomes items with
                    // ids "0" and "1". A null list leaves industries empty, and no picker is
                    // built.
                    it.data.state_text?.forEachIndexed { index, s ->
                        val data = CustomCityData()
                        data.name = s
                        data.id = index.toString()
                        industries.add(data)
                    }
                    if (industries.isNotEmpty()) {
                        initIndustry(industries)
                        tvIndustry.text = industries[0].name ?: ""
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

    private fun submit() {
        val companyName = etCompanyName.text.toString().trim()
        val code = etCode.text.toString().trim()
        // The area label itself is not checked; non-empty coordinates show that a picked area was
        // geocoded.
        if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(code)
            && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(latitude)
            && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(licenceImg)
        ) {
            showLoadingDialog("请稍后...")
            lifecycleScope.launch {
                runCatching {
                    // The arguments are positional, so their order must match the request
                    // constructor.
                    val request = ApplyMerchantStoreInfoRequest(
                        category,
                        latitude,
                        longitude,
                        "",
                        "",
                        "",
                        "",
                        code,
                        "2",
                        tvArea.text.toString(),
                        companyName,
                        "1",
                        licenceImg
                    )
                    HttpClient.api.applyMerchantBaseInfo(request)
                }.onSuccess {
                    dismissLoadingDialog()
                    if (it.isCorrect()) {
                        // On success the deposit step opens in a new host activity and this one
                        // closes, so back does not return to the form.
                        DecorateActivity.start(requireContext(), MerchantDepositFragment::class.java)
                        requireActivity().finish()
                    } else {
                        showToast(it.msg)
                    }
                }.onFailure {
                    logError("applyMerchantBaseInfo()调用失败：${it.parseErrorString()}")
                    showToast(it.parseErrorString())
                    dismissLoadingDialog()
                }
            }
        } else {
            showToast("所有选项均为必填项，请确认各项都输入正确")
        }
    }

    /**
     * 选择相册
     */
    private fun openAlbum() {
        // The picker is limited to one image, so the result callback reads paths[0].
        val builder = MXPickerBuilder().setMaxSize(1).setType(MXPickerType.Image)
        val intent: Intent = builder.createIntent(requireContext())
        resultLauncher.launch(intent)
    }

    /**
     * Holds the server URL of the uploaded licence; while it is empty, submit refuses to send.
     */
    private var licenceImg = ""

    /**
     * 上传图片
     */
    private fun uploadImg(path: String) {
        lifecycleScope.launch {
            runCatching {
                val file = File(path)
                val requestFile: RequestBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                // The part is sent under the form field name file, with the local file's name.
                val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
                HttpClient.api.upload(body)
            }.onSuccess {
                if (it.isCorrect()) {
                    logError("上传图片成功")
                    // A new pick clears licenceImg, so a failed upload leaves it empty.
                    licenceImg = it.data.fullurl
                } else {
                    showToast("图片上传失败，请稍后再试! " + it.msg)
                }
            }.onFailure {
                showToast("图片上传失败，请稍后再试! " + it.parseErrorString())
            }
        }
    }

    private fun initCity(cityDatas: List<CustomCityData>?) {

        // Unlike initIndustry, no wheel type is set here, and the data carries three levels.
        val config = CustomConfig.Builder()
            .title("选择城市") //标题
            .visibleItemsCount(5) //显示item个数
            .setCityData(cityDatas) //省市区数据
            .provinceCyclic(false)  //省份不循环滚动
            .cityCyclic(false)      //城市不循环滚动
            .districtCyclic(false)  //区域不循环滚动
            .setCustomItemLayout(R.layout.item_custome_city)  //自定义item的布局
            .setCustomItemTextViewId(R.id.item_custome_city_name_tv)
            .build()
        mCityPicker = CustomCityPicker(requireContext())
        mCityPicker!!.setCustomConfig(config)
        mCityPicker!!.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                super.onSelected(province, city, district)
                // A null level adds no text to the label or the geocode query.
                val address = "${province?.name ?: ""}${city?.name ?: ""}${district?.name ?: ""}"
                tvArea.text = address
                // The lookup runs asynchronously after each pick. The earlier area's coordinates
                // are dropped, so submit refuses until this area's lookup succeeds.
                longitude = ""
                latitude = ""
                geoCode(address)
            }
        })
    }


    /**
     * 请求省市区数据
     */
    private fun loadCityLists() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getAreaDatas()
            }.onSuccess {
                if (it.isCorrect()) {
                    val cityDatas = mutableListOf<CustomCityData>()
                    // Builds the tree the city picker needs: each province's list holds its cities
                    // and each city's list holds its districts. Reassigning the list inside the
                    // loop repeats the same assignment, since it is the same list object each
                    // time. A province with no cities, or a city with no districts, never has its
                    // list set here.
                    for (province in it.data) {
                        val provinceData = province.asEntity()
                        val cityLists = mutableListOf<CustomCityData>()
                        province.city?.forEach { city ->
                            val cityData = city.asEntity()
                            cityLists.add(cityData)
                            provinceData.list = cityLists
                            val districtList = mutableListOf<CustomCityData>()
                            city.area?.forEach { district ->
                                val districtData = district.asEntity()
                                districtList.add(districtData)
                                cityData.list = districtList
                            }
                        }
                        cityDatas.add(provinceData)
                    }
                    initCity(cityDatas)
                } else {
                    showToast(it.msg)
                }
            }.onFailure {
                logError("请求省市区数据失败：${it.parseErrorString()}")
            }
        }
    }

    /**
     * Both are set only by geoCode from its first result, and both are cleared on each new area
     * pick.
     */
    private var longitude = ""
    private var latitude = ""

    /**
     * 地址转经纬度
     */
    private fun geoCode(address: String) {
        lifecycleScope.launch {
            runCatching {
                // The endpoint can be overridden through the amap.geocode system property;
                // otherwise the default is used.
                HttpClient.api.geoCode(System.getProperty("amap.geocode", "https://restapi.amap.com/v3/geocode/geo"), address, "YOUR_AMAP_API_KEY")
            }.onSuccess {
                logInfo(it.toString())
                if (it.isCorrect()) {
                    if (!it.geocodes.isNullOrEmpty()) {
                        val addressBean = it.geocodes[0]
                        // The location string has longitude first, so "104.06,30.67" gives
                        // longitude "104.06" and latitude "30.67".
                        val location = addressBean.location.split(",")
                        // Anything other than exactly two comma-separated parts leaves the
                        // coordinates empty.
                        if (location.size == 2) {
                            longitude = location[0]
                            latitude = location[1]
                        }
                    } else {
                        showToast(it.info)
                    }
                } else {
                    showToast(it.info)
                }
            }.onFailure {
                // A network failure is only logged, which leaves the coordinates empty and shows
                // the user no message.
                logError("geoCode()失败：${it.parseErrorString()}")
            }
        }
    }
}
