/*
 * Selectable grouped-list entry; isSelect starts false, and every field stays mutable.
 */
package cd.lezhongsh.yx.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

data class SpuItems(
    override var isHeader: Boolean,
    var isSelect: Boolean = false,
    var id: Int,
    var name: String
) : SectionEntity
