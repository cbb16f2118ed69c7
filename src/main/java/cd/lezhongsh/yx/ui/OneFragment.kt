/*
 * Runs the home tab: a pull-to-refresh header with a horizontal category strip, a notice marquee
 * and a cart badge, above a two-column product grid that has sort buttons and paging. initView
 * wires every listener to MainVM requests, and initData observes MainVM LiveData and fills the
 * adapters from the responses. Three fields, page, mTabId and mSort, are passed to every
 * getProducts call. page resets to 1 on refresh, tab change and sort change, rises on load-more
 * and drops back when a load-more fails. The first product request comes from setUpTabs, once the
 * tab list has arrived.
 */
package cd.lezhongsh.yx.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.adapter.GoodGridAdapter
import cd.lezhongsh.yx.data.bean.ArticleBean
import cd.lezhongsh.yx.data.bean.CategoryModule
import cd.lezhongsh.yx.data.bean.CommonInitBean
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.data.bean.GoodRecommend
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.Tab
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.shopping.GoodDetailActivity
import cd.lezhongsh.yx.ui.shopping.ShoppingCartActivity
import cd.lezhongsh.yx.ui.tabfive.WebViewDetailFragment
import cd.lezhongsh.yx.ui.viewmodel.MainVM
import cd.lezhongsh.yx.view.MarqueeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

class OneFragment : BaseFragment() {

    companion object {
        fun newInstance(): OneFragment {
            return OneFragment()
        }
    }

    // region 初始化变量
    private val mViewModel: MainVM by activityViewModels()
    lateinit var rvQuick: RecyclerView
    /**
     * This inner adapter reads quickImgHeight when it binds items, so that field must be set in
     * initView before any category data arrives.
     */
    var categoryAdapter = CategoryAdapter()
    lateinit var ivLogo: ImageView
    lateinit var ivCart: ImageView
    lateinit var ivSearchIcon: ImageView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var appbar: AppBarLayout
    lateinit var clHeader: ConstraintLayout
    /**
     * Stays 0 until initView sets it to 39dp in pixels; it is used as both width and height of
     * each category image.
     */
    var quickImgHeight: Int = 0
    lateinit var tabLayout: TabLayout
    lateinit var marqueeView: MarqueeView
    lateinit var tvCartNum: TextView
    lateinit var rvGood: RecyclerView
    val goodAdapter = GoodGridAdapter()

    /**
     * Sort key sent with product requests: "sales", "price", "createtime", or null when none of
     * those three radio buttons is checked.
     */
    var mSort: String? = null
    /**
     * Stays -1 until setUpTabs or a tab selection stores a real tab id.
     */
    var mTabId: Int = -1

    /**
     * Product page number, starting at 1. The goodsLiveData observer compares it with 1 to choose
     * between replacing and appending the list.
     */
    var page = 1

    override fun layoutResId(): Int {
        return R.layout.fragment_one
    }

    override fun initView() {
        appbar = rootView.findViewById(R.id.appbar)
        clHeader = rootView.findViewById(R.id.cl_header)
        rvQuick = rootView.findViewById(R.id.rv_quick)
        ivLogo = rootView.findViewById(R.id.iv_logo)
        ivCart = rootView.findViewById(R.id.iv_cart)
        ivSearchIcon = rootView.findViewById(R.id.iv_search_icon)
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh)
        swipeRefresh.apply {
            setColorSchemeResources(R.color.color_e5432e)
            setProgressViewOffset(true, 0, 300)
            // Reloads the first page along with the common-init and category data. The spinner is
            // stopped only in the goodsLiveData observer, on success or on error.
            setOnRefreshListener {
                page = 1
                mViewModel.getCommonInit()
                mViewModel.getProducts(page, mTabId, mSort)
                mViewModel.getCategory()
            }
        }

        rvQuick.run {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = categoryAdapter
        }
        // Any category item switches MainActivity to tab index 1, whichever item was tapped.
        categoryAdapter.setOnItemClickListener { _, _, _ ->
            (requireActivity() as MainActivity).changeTab(1)
        }

        // AppBarLayout reports 0 when fully expanded and negative values as it collapses. For
        // example, with targetOffset at -504, an offset of -200 keeps the icons white, while -600
        // switches them to the dark tints.
        val targetOffset = -requireContext().dip2px(168)
        quickImgHeight = requireContext().dip2px(39)

        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            swipeRefresh.isEnabled = verticalOffset >= 0
            if (verticalOffset == 0 || verticalOffset >= targetOffset) {
                ivLogo.setColorFilter(Color.WHITE)
                ivSearchIcon.setColorFilter(Color.WHITE)
                ivCart.setColorFilter(Color.WHITE)
            } else {
                ivLogo.setColorFilter(Color.parseColor("#E5432E"))
                ivSearchIcon.setColorFilter(Color.parseColor("#1F1C1E"))
                ivCart.setColorFilter(Color.parseColor("#1F1C1E"))
            }

        })

        tabLayout = rootView.findViewById(R.id.tab_layout)
        marqueeView = rootView.findViewById(R.id.ts_notice)
        tvCartNum = rootView.findViewById(R.id.tv_cart_num)

        ivSearchIcon.clickWithTrigger {
            startActivity(Intent(requireContext(), SearchGoodsActivity::class.java))
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                page = 1
                // The tag holds the tab id written in setUpTabs and is cast to Int. A tab without
                // a tag resets page but sends no request.
                tab?.tag?.let {
                    mTabId = it as Int
                    mViewModel.getProducts(page, mTabId, mSort)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        rvGood = rootView.findViewById(R.id.rv_good)
        goodAdapter.run {
            setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
            setOnItemClickListener { _, _, position ->
                val goodBean = getItem(position)
                GoodDetailActivity.start(requireContext(), goodBean.id)
            }
            // The next page loads automatically at the list end, but not when the first page does
            // not fill the screen. page is pre-incremented here, and the error handler undoes that
            // increment.
            loadMoreModule.run {
                isAutoLoadMore = true
                isEnableLoadMoreIfNotFullPage = false
                setOnLoadMoreListener {
                    mViewModel.getProducts(++page, mTabId, mSort)
                }
            }
        }
        rvGood.layoutManager = GridLayoutManager(context, 2)
        rvGood.adapter = goodAdapter

        // Any sort change restarts at page 1 with the current tab; an unmatched checkedId clears
        // the sort.
        rootView.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, checkedId ->
            mSort = when (checkedId) {
                R.id.rb_sales -> {
                    "sales"
                }
                R.id.rb_price -> {
                    "price"
                }
                R.id.rb_new -> {
                    "createtime"
                }
                else -> {
                    null
                }
            }
            page = 1
            mViewModel.getProducts(page, mTabId, mSort)
        }

        // Items are cast to ArticleBean, which relies on the marquee being filled only from
        // noticeLiveData. The size check ignores taps while the marquee is empty.
        marqueeView.setClickListener { position ->
            if (marqueeView.getData().size > 0) {
                val bundle = Bundle()
                bundle.putInt("id", (marqueeView.getData()[position] as ArticleBean).id)
                bundle.putString("title", (marqueeView.getData()[position] as ArticleBean).title)
                DecorateActivity.start(requireContext(), WebViewDetailFragment::class.java, bundle)
            }
        }

        ivCart.clickWithTrigger {
            startActivity(Intent(requireContext(), ShoppingCartActivity::class.java))
        }

        rootView.findViewById<ImageView>(R.id.iv_more_notice).clickWithTrigger {
            DecorateActivity.start(requireContext(), NoticesFragment::class.java)
        }
    }

    override fun initData() {
        mViewModel.bannerAndCategory.vmObserver(this, VmResult<GoodRecommend>().apply {
            onSuccess {
                // Tab setup happens only after this response succeeds; failures are not handled
                // here.
                setUpTabs(it.tabs)
            }
        })
        mViewModel.goodsLiveData.vmObserver(this, VmResult<ListBean<GoodBean>>().apply {
            onSuccess { bean ->
                bean.data?.let {
                    if (page == 1) {
                        // An empty first page (total 0) sets the empty view, and the list is still
                        // replaced so stale items are cleared.
                        if (bean.total == 0) {
                            goodAdapter.setEmptyView(getEmptyView())
                        }
                        goodAdapter.setList(it)
                    } else {
                        goodAdapter.addData(it)
                    }
                    // For example, current_page 3 with last_page 3 ends paging and hides the
                    // footer; current_page 2 with last_page 3 re-arms load-more.
                    if (bean.last_page == bean.current_page) {
                        goodAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        goodAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
                swipeRefresh.isRefreshing = false
            }
            onError {
                swipeRefresh.isRefreshing = false
                // A failed load-more gives its page back and shows the footer's retry.
                if (page > 1) {
                    page--
                    goodAdapter.loadMoreModule.loadMoreFail()
                }
                logError(it.errorMsg)
            }
        })
        mViewModel.noticeLiveData.vmObserver(this, VmResult<ListBean<ArticleBean>>().apply {
            onSuccess {
                // A null data list becomes an empty marquee rather than a crash.
                marqueeView.setData(it.data.orEmpty().toMutableList())
            }
        })
        mViewModel.categoryListLiveData.vmObserver(this, VmResult<CommonInitBean>().apply {
            onSuccess {
                it?.let {
                    categoryAdapter.setList(it.modulesData.categoryModules)
                }
            }
        })

        UserCenter.getUpdateCartLiveData().observe(this) {
            // The badge is hidden at zero or below; its text is updated either way.
            tvCartNum.visibility = if (it <= 0) android.view.View.GONE else android.view.View.VISIBLE
            tvCartNum.text = it.toString()
        }

        // Products are not requested here; they follow from setUpTabs once bannerAndCategory
        // delivers tabs.
        mViewModel.getCategory()
        mViewModel.getCommonInit()
        mViewModel.getHeadLines()
        mViewModel.synchroCart()
    }

    /**
     * Binds each category as a square image of quickImgHeight over a name label. The item and
     * label widths are fixed at 180 raw pixels, not dp.
     */
    inner class CategoryAdapter :
        BaseQuickAdapter<CategoryModule, BaseViewHolder>(R.layout.item_top_img_bottom_text) {
        override fun convert(holder: BaseViewHolder, item: CategoryModule) {
            val tvGoodName = holder.getView<TextView>(R.id.tv_good_name)
            tvGoodName.text = item.name
            val ivGood = holder.getView<ImageView>(R.id.iv_good)
            ivGood.layoutParams.apply {
                height = quickImgHeight
                width = quickImgHeight
            }
            holder.itemView.layoutParams.apply {
                width = 180
            }
            tvGoodName.layoutParams.apply {
                this.width = 180
            }
            // item.image is treated as a path appended to the fixed host prefix.
            ivGood.loadImage("https://assets.example" + item.image)
        }
    }

    /**
     * A null list leaves the tabs and products unchanged. Otherwise the first tab's id becomes
     * mTabId and products are requested before the tabs are rebuilt. Each rebuilt tab stores its
     * id in tag for onTabSelected and shows its name.
     */
    fun setUpTabs(tabs: List<Tab>?) {
        tabs?.let {
            mTabId = it[0].id
            mViewModel.getProducts(page, mTabId, mSort)
            tabLayout.removeAllTabs()
            for (i in 0 until it.size) {
                tabLayout.addTab(tabLayout.newTab())
                tabLayout.getTabAt(i)?.tag = it[i].id
                tabLayout.getTabAt(i)?.text = it[i].name
            }
        }
    }
}
