/*
 * Lets the user enter a new delivery address and saves it to the server. On startup, initData
 * loads the province, city and district tree, converts it into picker entries and builds the city
 * picker. Picking an area fills the area field and geocodes that text. A successful geocode
 * creates addressBean. Save then copies the form fields into that bean, posts it and returns it to
 * the calling activity. Until an area has been picked and geocoded, addressBean stays null and
 * save does nothing.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.data.bean.asEntity
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.google.gson.Gson
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.AddAddressFragment", title = "我的地址")
class AddAddressFragment : BaseFragment() {

    /**
     * Null until geoCode succeeds for the picked area; it is reset to null on every new pick, so a
     * save never uses the location of an earlier area.
     */
    private var addressBean: AddressBean? = null
    override fun layoutResId() = R.layout.fragment_edit_address

    private lateinit var tvReceiver: EditText
    private lateinit var tvPhone: EditText
    private lateinit var tvArea: TextView
    private lateinit var tvMore: EditText
    private lateinit var etPaste: EditText
    private lateinit var llParse: LinearLayout
    private lateinit var llSelector: LinearLayout
    /**
     * Created only in initCity after the area data arrives, so taps on the selector before that do
     * nothing.
     */
    private var mPicker: CustomCityPicker? = null
    private lateinit var cbDef: CheckBox

    override fun initView() {
        tvReceiver = getRootView().findViewById(R.id.tv_receiver)
        tvReceiver.setHint(R.string.enter_name)
        tvPhone = getRootView().findViewById(R.id.tv_phone)
        tvPhone.setHint(R.string.enter_phone_num)
        tvArea = getRootView().findViewById(R.id.tv_area)
        tvArea.setHint(R.string.enter_area)
        tvMore = getRootView().findViewById(R.id.tv_more)
        tvMore.setHint(R.string.enter_area_detail)
        etPaste = getRootView().findViewById(R.id.et_paste)
        llParse = getRootView().findViewById(R.id.ll_parse)
        llSelector = getRootView().findViewById(R.id.ll_selector)
        cbDef = getRootView().findViewById(R.id.cb_def)

        // isShown also checks ancestor visibility, so the paste box is toggled by what is actually
        // on screen.
        getRootView().findViewById<LinearLayout>(R.id.ll_expand).clickWithTrigger {
            etPaste.isVisible = !etPaste.isShown
        }
        etPaste.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The parse bar stays hidden whenever the paste box is empty, including after tv_clear
            // resets it.
            override fun afterTextChanged(s: Editable?) {
                llParse.isGone = s.isNullOrEmpty()
            }
        })
        // This screen only adds addresses, so the delete button is never offered.
        getRootView().findViewById<Button>(R.id.btn_delete).isGone = true
        getRootView().findViewById<TextView>(R.id.tv_clear).clickWithTrigger {
            etPaste.setText("")
        }
        getRootView().findViewById<TextView>(R.id.tv_parse).clickWithTrigger {

        }
        llSelector.clickWithTrigger {
            mPicker?.showCityPicker()
        }
        getRootView().findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            save()
        }
    }

    /**
     * Builds a picker over the full three-level tree from loadCityLists; it is called once per
     * successful load, and each call replaces any earlier picker.
     */
    fun initCity(provinces: List<CustomCityData>) {
        //初始化自定义数据
        //添加数据（省市区数据可以是已经解析好的，也可以是从其他处下载下来，自己需要解析成一个ArrayList<CustomCityDate>或者其子类数据，然后再设置）
        val config = CustomConfig.Builder()
            .title("选择城市")
            .visibleItemsCount(5) //显示item的数量
            .setCityData(provinces) //添加数据源
            .provinceCyclic(false) //省份滚轮是否可以循环滚动
            .cityCyclic(false) //城市滚轮是否可以循环滚动
            .districtCyclic(false) //区滚轮是否循环滚动
            .setCustomItemLayout(R.layout.item_custome_city) //自定义item的布局
            .setCustomItemTextViewId(R.id.item_custome_city_name_tv) //自定义item布局里的textViewID
            .build()
        mPicker = CustomCityPicker(requireContext())
        mPicker?.setCustomConfig(config)
        mPicker?.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                super.onSelected(province, city, district)
                // Missing levels become empty text; for example, a province "A", a city "B" and a
                // null district give "AB".
                val address = "${province?.name ?: ""}${city?.name ?: ""}${district?.name ?: ""}"
                tvArea.setText(address)
                // The picked province, city and district text is geocoded to fill the location
                // fields of addressBean; until that succeeds there is no bean to save.
                addressBean = null
                geoCode(address)
            }
        })
    }

    /**
     * Returns silently while no geocoded bean exists. The form values overwrite the geocoded name,
     * mobile and formatted address, so the text shown in tvArea is what is stored.
     */
    private fun save() {
        addressBean ?: return
        val receiver = tvReceiver.text.toString()
        val phone = tvPhone.text.toString()
        val formatAddress = tvArea.text.toString()
        val address = tvMore.text.toString()
        // The default flag is sent as 1 or 0, not as a boolean.
        val isDef = if (cbDef.isChecked) 1 else 0
        addressBean?.name = receiver
        addressBean?.mobile = phone
        addressBean?.formatted_address = formatAddress
        addressBean?.address = address
        addressBean?.default = isDef
        // Runs in lifecycleScope, so the request is cancelled if the fragment's lifecycle ends
        // before it completes.
        lifecycleScope.launch {
            kotlin.runCatching {
                HttpClient.api.saveAddress(
                    BaseRequest(
                        "add",
                        addressBean!!
                    )
                )
            }.onSuccess {
                if (it.isCorrect()) {
                    val intent = Intent()
                    intent.putExtra("data", Gson().toJson(addressBean))
                    // The caller receives result code 200 with the saved address as JSON under
                    // "data"; a refused save shows the server's message, and on failure the screen
                    // stays open and only logs.
                    requireActivity().setResult(200, intent)
                    requireActivity().finish()
                } else showToast(it.msg)
            }.onFailure {
                logError("更新收获地址失败：${it.parseErrorString()}")
            }
        }


    }

    override fun initData() {
        loadCityLists()
    }

    /**
     * Each server province becomes an entity whose list holds its cities, and each city's list
     * holds its districts.
     */
    fun loadCityLists() {
        lifecycleScope.launch {
            kotlin.runCatching { HttpClient.api.getAreaDatas() }
                .onSuccess {
                    if (it.isCorrect()) {
                        val provinceList = mutableListOf<CustomCityData>()
                        it.data.forEach { province ->
                            province.asEntity().run {
                                // Built per province; a province whose city list is null or empty
                                // never gets a list assigned.
                                val cityList = mutableListOf<CustomCityData>()
                                province.city?.forEach { city ->
                                    city.asEntity().run {
                                        cityList.add(this)
                                        val districtList =
                                            mutableListOf<CustomCityData>()
                                        // The district list is assigned inside the loop, so a city
                                        // with a null or empty area list keeps whatever list its
                                        // entity already had.
                                        city.area?.forEach { district ->
                                            districtList.add(district.asEntity())
                                            this.list = districtList
                                        }
                                    }
                                    // Here `this` is the province entity from the outer run block,
                                    // not the city.
                                    this.list = cityList
                                }
                                provinceList.add(this)
                            }
                        }
                        // The picker exists only after this tree is complete, and a refused or
                        // failed load leaves it null.
                        initCity(provinceList)
                    } else {
                        showToast(it.msg)
                    }
                }
                .onFailure { logError("请求省市区数据失败：${it.parseErrorString()}") }
        }
    }

    /**
     * Builds addressBean from the first geocode match only. Failures show the service's info text
     * or just log, and addressBean stays null in both cases.
     */
    fun geoCode(address: String) {
        lifecycleScope.launch {
            kotlin.runCatching {
                HttpClient.api.geoCode(
                    url = System.getProperty("amap.geocode", "https://restapi.amap.com/v3/geocode/geo"),
                    address = address,
                    key = "YOUR_AMAP_KEY"
                )
            }.onSuccess {
                logInfo(it.toString())
                // Success alone is not enough: a call that returns no geocodes is treated like a
                // refusal.
                if (it.isCorrect() && !it.geocodes.isNullOrEmpty()) {
                    // The name and mobile default to the logged-in user's nickname and mobile, or
                    // to empty text when no user data is present; save replaces them with the form
                    // values.
                    addressBean = AddressBean(
                        it.geocodes[0].adcode,
                        "",
                        "",
                        it.geocodes[0].city,
                        it.geocodes[0].citycode,
                        it.geocodes[0].country,
                        0,
                        it.geocodes[0].district,
                        it.geocodes[0].formatted_address,
                        0,
                        it.geocodes[0].location,
                        UserCenter.getUserData()?.userinfo?.mobile ?: "",
                        UserCenter.getUserData()?.userinfo?.nickname ?: "",
                        it.geocodes[0].province,
                        0
                    )
                } else {
                    showToast(it.info)
                }
            }.onFailure { logError("geoCode()失败：${it.parseErrorString()}") }
        }
    }

    companion object
}
