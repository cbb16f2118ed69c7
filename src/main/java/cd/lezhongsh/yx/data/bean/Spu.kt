/*
 * Grouped-list entry; isHeader marks header rows, and item may be null.
 */
package cd.lezhongsh.yx.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

data class Spu(
    override var isHeader: Boolean,
    val id: Int,
    val item: List<Item>?,
    val name: String
) : SectionEntity
