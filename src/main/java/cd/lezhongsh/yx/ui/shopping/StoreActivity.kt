/*
 * Shows one store's page, opened through the companion's start with an online flag and a store id.
 * For an online store it inflates the online header into the ViewStub, sets up a two-column goods
 * grid with auto load-more and sort tabs, then fetches the shop info and the first page of goods.
 * Otherwise only the local header is inflated. The fields page and currentIndex are shared state:
 * selecting a tab resets page to 1 and picks the sort key, load-more increments page, and
 * loadOnlineGoods reads both to build its request.
 */
package cd.lezhongsh.yx.ui.shopping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.adapter.GoodGridAdapter
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseActivity

import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.launch

/**
 * 线上店铺界面
 * 线下店铺界面
 */
class StoreActivity : BaseActivity() {

    companion object {
        /**
         * The extras use the same keys initView reads; if storeId is missing, initView falls back
         * to 0.
         */
        fun start(context: Context, isOnLine: Boolean, storeId: Int) {
            val intent = Intent(context, StoreActivity::class.java)
            intent.putExtra("isOnLine", isOnLine)
            intent.putExtra("storeId", storeId)
            context.startActivity(intent)
        }
    }

    private var isOnLine = true
    private var storeId = 0

    private lateinit var viewStub: ViewStub
    private lateinit var rvGoods: RecyclerView
    private lateinit var tabLayout: TabLayout

    private var page = 1
    private var currentIndex = 0
    /**
     * tabs and sorts are parallel arrays, so the tab at position i sorts by sorts[i]; for example,
     * the third tab requests sort "createtime".
     */
    private val tabs = arrayOf("推荐", "销量", "新品", "价格")
    private val sorts = arrayOf("weigh", "sales", "createtime", "price")

    override fun layoutId(): Int = R.layout.activity_store

    override fun initView(savedInstanceState: Bundle?) {
        isOnLine = intent.getBooleanExtra("isOnLine", true)
        storeId = intent.getIntExtra("storeId", 0)

        viewStub = findViewById(R.id.view_stub)
        rvGoods = findViewById(R.id.rv_good)
        tabLayout = findViewById(R.id.tab_layout)

        findViewById<ImageView>(R.id.iv_back).clickWithTrigger { finish() }

        // initOnline must run before loadOnlineStoreInfo, because the latter writes into header
        // views that exist only after the stub is inflated and looked up.
        if (isOnLine) {
            initOnline()
            loadOnlineStoreInfo()
        } else {
            initLocal()
        }

        // The listener is added after initOnline has added its tabs, so adding them triggers no
        // load here; initOnline requests the first page explicitly instead.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Changing the sort restarts paging, so the next loadOnlineGoods call replaces the
                // list rather than appending to it.
                page = 1
                currentIndex = tab.position
                loadOnlineGoods(sorts[currentIndex])
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private val mOnlineAdapter = GoodGridAdapter()
    private lateinit var ivStore: ImageView
    private lateinit var tvStoreName: TextView
    private lateinit var tvFans: TextView
    private lateinit var tvFollow: TextView
    private lateinit var tvTitle: TextView
    fun initOnline() {
        // The layout resource must be set before inflate, and a ViewStub inflates only once, so
        // each activity runs either initOnline or initLocal, never both.
        viewStub.layoutResource = R.layout.layout_online_store_header
        viewStub.inflate()

        // These ids belong to the inflated header, so the lookups succeed only after inflate.
        ivStore = findViewById(R.id.iv_store)
        tvStoreName = findViewById(R.id.tv_store_name)
        tvFans = findViewById(R.id.tv_fans)
        tvFollow = findViewById(R.id.tv_follow)
        tvTitle = findViewById(R.id.tv_title)

        rvGoods.layoutManager = GridLayoutManager(this, 2)
        //加载更多监听
        mOnlineAdapter.loadMoreModule.run {
            isAutoLoadMore = true
            // With this set to false, load-more does not fire when the first page does not fill
            // the screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                // page advances before the request is sent; the failure branch of loadOnlineGoods
                // steps it back.
                page++
                loadOnlineGoods(sorts[currentIndex])
            }
        }
        rvGoods.adapter = mOnlineAdapter
        mOnlineAdapter.setOnItemClickListener { _, _, position ->
            val goodsBean = mOnlineAdapter.getItem(position)
            GoodDetailActivity.start(this, goodsBean.id)
        }
        tvFollow.clickWithTrigger {
            follow(storeId)
        }

        for (i in tabs.indices) {
            // Each tab is created empty and then labelled by its index from tabs.
            tabLayout.addTab(tabLayout.newTab())
            tabLayout.getTabAt(i)?.text = tabs[i]
        }

        loadOnlineGoods(sorts[0])
    }

    fun initLocal() {
        viewStub.layoutResource = R.layout.layout_local_store_header
        viewStub.inflate()
    }

    /**
     * 获取店铺信息，收藏状态（只是线上店铺）
     */
    fun loadOnlineStoreInfo() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getShopInfo(storeId)
            }.onSuccess { value ->
                if (value.isCorrect()) {
                    val shopInfoBean = value.data
                    tvStoreName.text = shopInfoBean.shop?.shopname
                    tvTitle.text = shopInfoBean.shop?.shopname
                    val url = "http://store-images.example" + shopInfoBean.shop?.avatar
                    ivStore.loadImage(url)
                    // like is reached through a nullable shop, so a missing shop makes toString
                    // produce the text null before the fans suffix.
                    tvFans.text = shopInfoBean.shop?.like.toString() + "粉丝"
                    tvFollow.text = if (shopInfoBean.shop?.follow == true) {
                        "已关注"
                    } else {
                        "+ 关注"
                    }
                }
            }.onFailure {
                logInfo(it.parseErrorString())
            }
        }
    }

    /**
     * 加载店内商品
     * @param sort 排序字段
     */
    fun loadOnlineGoods(sort: String) {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getProducts(mapOf(
                    "search" to "",
                    "page" to page,
                    "sort" to sort,
                    "order" to "desc",
                    "filter" to "{\"shop_id\":\"$storeId\"}",
                    "op" to "{\"shop_id\":\"=\"}",
                ))
            }.onSuccess { value ->
                if (value.isCorrect()) {
                    // Page 1 replaces the list and shows the empty view when total is 0; later
                    // pages are appended.
                    if (page == 1) { //第一页
                        if (value.data?.total == 0) {
                            mOnlineAdapter.setEmptyView(getEmptyView())
                        }
                        mOnlineAdapter.setList(value.data?.data)
                    } else {
                        value.data?.data?.let { mOnlineAdapter.addData(it) }
                    }

                    // Paging ends when current_page equals last_page, so page 3 of 3 calls
                    // loadMoreEnd; if data is null, both sides are null and also count as equal.
                    if (value.data?.last_page == value.data?.current_page) {
                        mOnlineAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        mOnlineAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }.onFailure {
                // A failure on page 1 is only logged, leaving page at 1 and the load-more footer
                // unchanged.
                logInfo(it.parseErrorString())
                // A failed later page steps the page back, so the footer's retry asks for it again.
                if (page > 1) {
                    page--
                    mOnlineAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    /**
     * 关注/取消关注店铺
     */
    fun follow(storeId: Int) {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.followStore(storeId)
            }.onSuccess {
                if (it.isCorrect()) {
                    // The new label comes from flipping the current button text, not from the
                    // response, so it depends on the text exactly matching the followed label.
                    tvFollow.text = if (tvFollow.text.toString() == "已关注") {
                        "+ 关注"
                    } else {
                        "已关注"
                    }
                }
            }.onFailure {
                // A failed call is only logged, and the follow label keeps its current text.
                logError("collectProduct()接口调用失败：${it.parseErrorString()}")
            }
        }
    }
}
