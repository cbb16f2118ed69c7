/*
 * Pairs the advert data block with a version string.
 */
package cd.lezhongsh.yx.data.bean

data class GetAdvertsBean(val data: GetAdvertsDataBean, val version: String)
