/*
 * Edits one address passed in the fragment arguments. The fields are bound in initView and filled
 * from the bean in initData, which also starts loading the region tree; once that tree arrives,
 * the province/city/district picker is built. Picking a region writes the joined names into the
 * area field and geocodes them, copying the first match's location fields into the same bean. Save
 * copies the form back into that bean and sends it as an edit, and delete sends its id; on server
 * success either one finishes the hosting activity, otherwise the server message is shown, and
 * network failures are only logged.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.asEntity
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.EditAddressFragment", title = "我的地址")
class EditAddressFragment : BaseFragment(){

    lateinit var tvReceiver : EditText;
    lateinit var tvPhone : EditText;
    lateinit var tvArea : TextView;
    lateinit var tvMore : EditText;
    /**
     * Null when the arguments carry no "address_bean"; delete, save and the geocode copy then do
     * nothing.
     */
    var addressBean: AddressBean? =null;
    /**
     * Stays null until the region list loads and is accepted, so tapping the selector before that
     * does nothing.
     */
    var mPicker : CustomCityPicker? =null;
    lateinit var cbDef : CheckBox
    companion object{
    }
    override fun layoutResId(): Int = R.layout.fragment_edit_address;
    override fun initView() {
       arguments?.getSerializable("address_bean")?.let {
           // The cast throws if "address_bean" holds some other Serializable type.
           addressBean = it as AddressBean;
       }
       logInfo(addressBean.toString());
       tvReceiver = rootView.findViewById(R.id.tv_receiver);
       tvPhone = rootView.findViewById(R.id.tv_phone);
       tvArea = rootView.findViewById(R.id.tv_area);
       tvMore = rootView.findViewById(R.id.tv_more);
       cbDef = rootView.findViewById(R.id.cb_def);
       // A missing bean or missing default falls back to -1, so the box is checked only when
       // default is exactly 1.
       cbDef.isChecked = (addressBean?.default?:-1 )==1;
       rootView.findViewById<Button>(R.id.btn_delete).clickWithTrigger {
            delete();
       }
       rootView.findViewById<Button>(R.id.btn_submit).clickWithTrigger {
           save();
       }
       rootView.findViewById<LinearLayout>(R.id.ll_selector).clickWithTrigger {
           mPicker?.showCityPicker();
       }
    }

    private fun initCity(list: List<CustomCityData>) {
        val config = CustomConfig.Builder().apply {
            title("选择城市");
            visibleItemsCount(5);
            setCityData(list);//必添参数  省市区数据源
            provinceCyclic(false);//  省级联动循环
            cityCyclic(false);//  城市级联动循环
            districtCyclic(false);//  地级级联动循环
            setCustomItemLayout(R.layout.item_custome_city);//自定义item 的布局
            setCustomItemTextViewId(R.id.item_custome_city_name_tv);//自定义item 的布局中的TextView的id
        }.build();
        mPicker = CustomCityPicker(requireContext()).apply {
            setCustomConfig(config);
            setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
                override fun onSelected(
                    province: CustomCityData?,
                    city: CustomCityData?,
                    district: CustomCityData?
                ) {
                    super.onSelected(province, city, district)
                    // Null parts become empty strings: province "A", city null, district "C" gives
                    // "AC".
                    val address = "${province?.name ?: ""}${city?.name ?: ""}${district?.name ?: ""}";
                    tvArea.text = address;
                    // The geocode runs asynchronously, so a save pressed before it returns sends
                    // the bean without the new location fields.
                    geoCode(address);
                }
            });
        };
    }

    fun delete(){
        if (addressBean == null) return;
        lifecycleScope.launch {
            kotlin.runCatching {
                // The guard above runs before launch, and nothing in this class sets addressBean
                // back to null, so the assertion holds.
                HttpClient.api.deleteAddress(addressBean!!.id);
            }.onSuccess {
                if (it.isCorrect()) requireActivity().finish() else showToast(it.msg);
            }.onFailure {
                logError("删除地址失败：${it.parseErrorString()}");
            }
        }

    }
    private fun save(){

        if (addressBean == null) return;
        val name = tvReceiver.text.toString();
        val mobile = tvPhone.text.toString();
        // The area text, not the geocoded value, goes into formatted_address, so it overrides
        // whatever geoCode stored there.
        val address = tvArea.text.toString();
        val addressDetail = tvMore.text.toString();
        // Written as 1/0 to match the ==1 check used when the box is initialised.
        val def = if (cbDef.isChecked) 1 else 0;
        addressBean?.apply {
            this.name = name;
            this.mobile = mobile;
            this.formatted_address = address;
            this.address = addressDetail;
            this.default = def;
        }
        lifecycleScope.launch {
            kotlin.runCatching {
                // The whole mutated bean is sent, including adcode, location and the other fields
                // geoCode filled in.
                HttpClient.api.saveAddress(BaseRequest("edit",addressBean!!));
            }.onSuccess {
                if (it.isCorrect()) requireActivity().finish() else showToast(it.msg);
            }.onFailure {
                logError("更新收获地址失败：${it.parseErrorString()}");
            }
        }
    }

    override fun initData() {
        addressBean?.let {
            tvReceiver.setText(it.name);
            tvPhone.setText(it.mobile);
            tvArea.setText(it.formatted_address);
            tvMore.setText(it.address);
        }
        // The picker exists only after this request succeeds; on failure the selector stays inert.
        loadCityLists()
    }

    private fun loadCityLists() {
        lifecycleScope.launch {
            kotlin.runCatching {
                HttpClient.api.getAreaDatas();
            }.onSuccess {
                if (it.isCorrect()) {
                    val provinces = mutableListOf<CustomCityData>();
                    // Each province is converted and given its cities, and each city its areas,
                    // building the three-level tree passed to setCityData.
                    it.data.onEach {
                        val item = it.asEntity();
                        val cities = mutableListOf<CustomCityData>()
                        it.city?.onEach {
                            val city = it.asEntity();
                            cities.add(city);
                            // The same list is reassigned on every pass. A province whose city
                            // data is null or empty never has list set here; the same holds for a
                            // city without areas.
                            item.list = cities;
                            val areas = mutableListOf<CustomCityData>();
                            it.area?.onEach {
                                val area = it.asEntity();
                                areas.add(area)
                                city.list = areas;
                            };
                        }
                        provinces.add(item);
                    };
                    initCity(provinces);
                } else showToast(it.msg);
            }.onFailure {
                logError("请求省市区数据失败：${it.parseErrorString()}");
            }
        }

    }

    private fun geoCode(address:String){
        lifecycleScope.launch {
            val amapApiKey = "YOUR_AMAP_API_KEY";
            // The system property "amap.geocode" overrides the endpoint when set; otherwise the
            // built-in default is used.
            val url = System.getProperty("amap.geocode", "https://restapi.amap.com/v3/geocode/geo");
            kotlin.runCatching {
                HttpClient.api.geoCode(url,address,amapApiKey);
            }.onSuccess {
                logInfo(it.toString());
                val geoCodes = it.geocodes;
                // Only the first geocode is used; an error or an empty result shows info and
                // leaves the bean unchanged.
                if (it.isCorrect() && !geoCodes.isNullOrEmpty()){
                    addressBean?.let {
                        val item = geoCodes[0];
                        it.adcode = item.adcode;
                        it.city = item.city;
                        it.citycode = item.citycode;
                        it.district = item.district;
                        it.formatted_address = item.formatted_address;
                        it.location = item.location;
                        it.province = item.province;
                    }
                }else showToast(it.info);
            }.onFailure {
                // On failure the picked area text stays in place, but the bean keeps its old
                // location fields.
                logError("geoCode()失败：${it.parseErrorString()}");
            }
        }
    }
}
