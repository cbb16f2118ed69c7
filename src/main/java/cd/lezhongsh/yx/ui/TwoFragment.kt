/*
 * Shows a two-pane category browser: a menu list of categories on one side and a list of sections,
 * each with a three-column grid of children, on the other. Category data comes from a view model
 * shared with the host activity, and the same list fills both adapters, so a menu index and a
 * section index refer to the same category. Tapping a menu entry moves the highlight and scrolls
 * the section list to that index. Tapping a child opens the goods search for that child.
 */
package cd.lezhongsh.yx.ui

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.CategoryModule
import cd.lezhongsh.yx.data.bean.Childlist
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.viewmodel.MainVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TwoFragment : BaseFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity see the same category data.
     */
    private val mViewModel by activityViewModels<MainVM>()

    companion object {
        fun newInstance() = TwoFragment()
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_two
    }

    inner class CategoryAdapter : BaseQuickAdapter<CategoryModule, BaseViewHolder>(R.layout.item_category) {
        override fun convert(helper: BaseViewHolder, item: CategoryModule) {
            helper.getView<TextView>(R.id.tv_category).apply {
                text = item.name
                // The highlight comes only from the item's isSelect flag, so the click handler
                // must update the flags and then rebind the affected rows.
                if (item.isSelect) {
                    textSize = 18f
                    setTextColor(Color.parseColor("#E5432E"))
                } else {
                    textSize = 14f
                    setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    inner class SubCategoryAdapter :
        BaseQuickAdapter<CategoryModule, BaseViewHolder>(R.layout.item_sub_category) {
        override fun convert(helper: BaseViewHolder, item: CategoryModule) {
            helper.getView<TextView>(R.id.tv_title).text = item.name
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            // The nested adapter is created once per view and kept in its tag for reuse
            if (recyclerView.tag == null) {
                recyclerView.layoutManager = GridLayoutManager(this@TwoFragment.context, 3)
                val contentAdapter =
                    ContentAdapter()
                recyclerView.adapter = contentAdapter
                // The click listener reads through the adapter it is given, so a reused adapter
                // opens the child currently shown at that position, not the one from its first
                // bind.
                contentAdapter.setList(item.childlist)
                recyclerView.tag = contentAdapter
                contentAdapter.setOnItemClickListener { adapter, view, position ->
                    val childlist = adapter.getItem(position) as Childlist
                    SearchGoodsActivity.search(requireContext(), childlist.id, childlist.name)
                }
            } else {
                val contentAdapter = recyclerView.tag as ContentAdapter
                contentAdapter.setList(item.childlist as MutableList<Childlist>)
            }
        }
    }

    inner class ContentAdapter :
        BaseQuickAdapter<Childlist, BaseViewHolder>(
            R.layout.item_top_img_bottom_text
        ) {
        override fun convert(helper: BaseViewHolder, item: Childlist) {
            val params = helper.getView<ConstraintLayout>(R.id.item_view).layoutParams
            (params as RecyclerView.LayoutParams).bottomMargin = 35
            helper.getView<TextView>(R.id.tv_good_name).text = item.name
            helper.getView<ImageView>(R.id.iv_good).loadImage("https://shop-images.example" + item.image)
        }
    }

    lateinit var rvMenu: RecyclerView
    lateinit var rvSubCategory: RecyclerView
    /**
     * Starts at 0 to match initData, which marks the first category as selected.
     */
    var selectPosition = 0
    override fun initView() {
        rvMenu = rootView.findViewById(R.id.rv_menu)
        rvMenu.adapter = categoryAdapter
        rvSubCategory = rootView.findViewById(R.id.rv_sub_category)
        rvSubCategory.adapter = subCategoryAdapter
        categoryAdapter.addChildClickViewIds(R.id.tv_category)
        categoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            categoryAdapter.getItem(selectPosition).isSelect = false
            categoryAdapter.getItem(position).isSelect = true
            categoryAdapter.notifyItemChanged(selectPosition)
            categoryAdapter.notifyItemChanged(position)
            selectPosition = position
            // This works because both adapters hold the same category list, so the indexes line
            // up.
            rvSubCategory.smoothScrollToPosition(position)
        }

        rootView.findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            startActivity(Intent(requireContext(),SearchGoodsActivity::class.java))
        }
    }

    val categoryAdapter = CategoryAdapter()
    val subCategoryAdapter = SubCategoryAdapter()
    override fun initData() {
        mViewModel.categoryListLiveData.vmObserver(this) {
            onSuccess {
                it?.let { response ->
                    val items = response.modulesData.categoryModules.apply {
                        // Only the first entry is flagged. With an empty list nothing is selected,
                        // and the menu shows no rows that could be clicked.
                        firstOrNull()?.isSelect = true
                    }
                    categoryAdapter.setList(items)
                    subCategoryAdapter.setList(items)
                }
            }
            onError {

            }
        }

    }
}
