// Stand-in for the lljjcoder city picker (com.lljjcoder), not served here: only the members this app calls.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public abstract class OnCustomCityPickerItemClickListener {
    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }
}
