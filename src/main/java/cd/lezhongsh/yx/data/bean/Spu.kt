package cd.lezhongsh.yx.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

data class Spu(
    private var isHeader: Boolean,
    val id: Int,
    val item: List<Item>?,
    val name: String
) : SectionEntity {
    override fun isHeader(): Boolean = isHeader
    /**
     * Header flag is part of equals/hashCode, so toggling it changes equality.
     */
    fun setHeader(isHeader: Boolean) {
        this.isHeader = isHeader
    }
}
