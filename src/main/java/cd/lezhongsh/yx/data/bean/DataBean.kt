/*
 * Extension that builds a CustomCityData from a CityBean's id and name.
 */
package cd.lezhongsh.yx.data.bean

import com.lljjcoder.bean.CustomCityData

fun CityBean.asEntity() = CustomCityData(id, name)
