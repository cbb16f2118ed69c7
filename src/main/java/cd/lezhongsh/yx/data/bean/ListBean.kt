/*
 * A serializable page of results: counts, page numbers and nullable items.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class ListBean<T>(
    val total: Int,
    val per_page: Int,
    val current_page: Int,
    val last_page: Int,
    val data: List<T>?
):Serializable
