/*
 * Shows one product's detail page: the id arrives as the "good_id" extra, GoodDetailVM loads the
 * product, and the result drives the banner, prices, shop ratings, comments and an HTML
 * description in a WebView. initView must run findView before click and initData, because both use
 * the lateinit views; initData registers every LiveData observer before it asks for the product.
 * Taps on like, follow and add-to-cart go through the ViewModel, and the observers update the
 * views when results come back. A browse-task countdown kept in MainActivity runs while the page
 * is open, and onDestroy resets that counter to zero and tears down the WebView.
 */
package cd.lezhongsh.yx.ui.shopping

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.adapter.BannerStringsAdapter
import cd.lezhongsh.yx.adapter.CommentAdapter
import cd.lezhongsh.yx.data.bean.GoodDetail
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.VmResult
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.countDownCoroutine
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.setPriceStyle
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ext.vmObserver
import cd.lezhongsh.yx.ui.MainActivity
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.WebViewActivity
import cd.lezhongsh.yx.ui.dialog.Add2CarDialog
import cd.lezhongsh.yx.ui.dialog.GoodProtectPopup
import cd.lezhongsh.yx.ui.viewmodel.GoodDetailVM
import com.google.android.material.appbar.AppBarLayout
import com.youth.banner.Banner

/**
 * @des        商品详情
 */
class GoodDetailActivity : BaseActivity() {
    val mViewModel by viewModels<GoodDetailVM>()
    lateinit var appbar: AppBarLayout

    /**header view*/
    lateinit var tvPageTitle: TextView
    lateinit var tvTitle: TextView
    lateinit var tvPrice: TextView
    lateinit var tvMarketPrice: TextView
    lateinit var tvCartCount: TextView
    lateinit var tvSales: TextView
    lateinit var tvParams: TextView
    lateinit var tvProtect: TextView
    lateinit var tvShipments: TextView
    lateinit var tvPraise: TextView
    lateinit var tvAcclaim: TextView
    lateinit var banner: Banner<*, *>
    lateinit var ivLike: ImageView
    lateinit var rvComment: RecyclerView

    val commentAdapter by lazy { CommentAdapter() }

    /**传递过来的商品id*/
    var goodId = -1

    /**店铺信息*/
    lateinit var ivShop: ImageView
    lateinit var tvShopName: TextView
    lateinit var tvLike: TextView
    lateinit var tvGoodDes: TextView
    lateinit var tvService: TextView
    lateinit var tvLogistics: TextView

    lateinit var tvLevel1: TextView
    lateinit var tvLevel2: TextView
    lateinit var tvLevel3: TextView
    lateinit var tvFollow: TextView

    /**
     * Nullable, unlike the other views, so destroyWebView can run safely even if findView never
     * ran, and a second teardown finds null and does nothing.
     */
    var webview: WebView? = null
    lateinit var tvLabel: TextView

    override fun layoutId(): Int {
        return R.layout.activity_good_detail
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun findView() {
        /**header view*/
        tvCartCount = findViewById(R.id.tv_cart_count)
        tvPraise = findViewById(R.id.tv_praise)
        tvAcclaim = findViewById(R.id.tv_acclaim)
        tvTitle = findViewById(R.id.tv_title)
        tvPrice = findViewById(R.id.tv_price)
        tvSales = findViewById(R.id.tv_sales)
        tvParams = findViewById(R.id.tv_params)
        tvProtect = findViewById(R.id.tv_protect)
        tvShipments = findViewById(R.id.tv_shipments)
        tvMarketPrice = findViewById(R.id.tv_market_price)
        banner = findViewById(R.id.banner)
        rvComment = findViewById(R.id.rv_comment)


        /**store view*/
        ivShop = findViewById(R.id.iv_shop)
        tvShopName = findViewById(R.id.tv_shop_name)
        tvLike = findViewById(R.id.tv_like)
        tvGoodDes = findViewById(R.id.tv_good_des)
        tvService = findViewById(R.id.tv_service)
        tvLogistics = findViewById(R.id.tv_logistics)
        tvPageTitle = findViewById(R.id.tv_page_title)

        tvLevel1 = findViewById(R.id.tv_level1)
        tvLevel2 = findViewById(R.id.tv_level2)
        tvLevel3 = findViewById(R.id.tv_level3)

        tvFollow = findViewById(R.id.tv_follow)
        webview = findViewById<WebView>(R.id.webview)

        tvLabel = findViewById<TextView>(R.id.tv_label)
        webview?.settings?.apply {
            this.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            this.javaScriptEnabled = true
        }

        // 折叠超过一定距离时显示页面标题
        appbar = findViewById(R.id.appbar)
        ivLike = findViewById(R.id.iv_like)

        // AppBarLayout reports verticalOffset as zero or negative while collapsing, so the
        // threshold is negated; with 260dp the title appears only once the header has scrolled
        // more than 260dp up.
        val offset = -dip2px(260)

        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset != 0 && verticalOffset < offset) {
                tvPageTitle.visibility = View.VISIBLE
            } else {
                tvPageTitle.visibility = View.GONE
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The key must match the one written by start() and read again in onNewIntent.
        goodId = intent.getIntExtra("good_id", -1)
        if (goodId == -1) {
            showToast("查询商品异常，商品id为-1")
            return
        }
        // Order matters here: click() and initData() use views that findView() assigns, and
        // initData's final getGoodById must come after its observers are registered.
        findView()
        click()
        rvComment.adapter = commentAdapter
        initData()
        task()
    }

    /**浏览商品任务倒计时*/
    fun task() {
        // Runs only when MainActivity holds a positive remaining count; onDestroy sets it to 0, so
        // a later visit skips the countdown unless that count is set positive again elsewhere.
        if (MainActivity.getViewGoodsTask() > 0) {
            val total = MainActivity.getViewGoodsTask()
            countDownCoroutine(total, 1, lifecycleScope, {
                MainActivity.setViewGoodsTask(MainActivity.getViewGoodsTask() - 1)
                // Each tick decrements the shared counter, so the difference is the number of
                // ticks elapsed in this visit; with total 60 the report fires once after the 20th
                // tick (counter 40), and the finish callback sends a second report.
                if (total - MainActivity.getViewGoodsTask() == 20) {
                    logError("浏览商品任务完成一次")
                    showToast("恭喜你完成一次浏览商品任务")
                    mViewModel.viewGoodTask(goodId)
                }
            }, {
                logError("浏览商品开始")
            }, {
                logError("浏览商品结束")
                showToast("恭喜你完成所有浏览商品任务")
                mViewModel.viewGoodTask(goodId)
            })
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        goodId = intent.getIntExtra("good_id", -1)
        // Refetches for the new id; the existing observers redraw the page, and the task countdown
        // is not restarted.
        mViewModel.getGoodById(goodId)
    }

    private fun initData() {
        mViewModel.goodDetailLiveData.observe(this, vmObserver(VmResult<GoodDetail>().apply {
            onSuccess {
                //轮播图
                setUpBanner(it.images)
                updateView(it)
                // Caches the loaded bean in the ViewModel; the protect, params and comment click
                // handlers read it back, and before load they fall back to null, "" or -1.
                mViewModel.setGoodBean(it)
            }
            onError {
                logError(it.parseErrorString())
                showToast(it.errorMsg)
                // Any load error closes the page rather than showing an empty detail view.
                finish()
            }
        }))
        /*根据个人资料更新购物车数量*/
        UserCenter.getUpdateCartLiveData().observe(this) {
            // The badge hides at zero or below and shows the raw count otherwise.
            tvCartCount.visibility = if (it > 0) View.VISIBLE else View.GONE
            tvCartCount.text = it.toString()
        }
        mViewModel.likeLiveData.observe(this, vmObserver(VmResult<Boolean>().apply {
            onSuccess {
                ivLike.tag = it
                // The tag keeps the current like state next to the icon, the same way updateView
                // sets it from goodBean.follow.
                ivLike.setImageResource(if (it) R.mipmap.icon_like_seleted else R.mipmap.icon_like)
            }
        }))
        mViewModel.addCartLiveData.observe(this, vmObserver(VmResult<Any>().apply {
            onSuccess {
                showToast("加入购物车成功")
                // After a successful add, the cart is synced so the shared cart count LiveData
                // observed above can update the badge.
                mViewModel.synchroCart()
            }
        }))
        mViewModel.likeStoreLiveData.observe(
            this,
            vmObserver(VmResult<Any>().apply {
                onSuccess {
                    // Flips the label based on its current text, not on a value returned by the
                    // server, so it depends on updateView having set the initial label from
                    // shop_follow.
                    tvFollow.text = if ("已关注" == tvFollow.text.toString()) "+ 关注" else "已关注"
                }
            })
        )
        mViewModel.getGoodById(goodId)
    }

    fun click() {
        /**外层加入购物车*/
        findViewById<ImageView>(R.id.iv_add_car).clickWithTrigger {
            // true opens the dialog in add-to-cart mode; the buy button passes false.
            showAddCarDialog(true)
        }
        /**外层购买*/
        findViewById<ImageView>(R.id.iv_buy).clickWithTrigger {
            showAddCarDialog(false)
        }

        /**底部bar的购物车*/
        findViewById<TextView>(R.id.tv_cart).clickWithTrigger {
            startActivity(Intent(this, ShoppingCartActivity::class.java))
        }

        /**底部bar的店铺*/
        findViewById<ConstraintLayout>(R.id.cl_store).clickWithTrigger {
            // tvFollow.tag holds shop_id and is set only in updateView; until the detail has
            // loaded it is null and the tap does nothing.
            if (tvFollow.tag != null) StoreActivity.start(this, true, tvFollow.tag as Int)
        }
        findViewById<TextView>(R.id.tv_store).clickWithTrigger {
            if (tvFollow.tag != null) StoreActivity.start(this, true, tvFollow.tag as Int)
        }
        /**底部bar的喜欢*/
        ivLike.clickWithTrigger {
            mViewModel.like()
        }

        tvProtect.clickWithTrigger {
            GoodProtectPopup.show(this, mViewModel.getGoodBean()?.shop?.service_ids)
        }

        tvParams.clickWithTrigger {
            GoodProtectPopup.show(this, mViewModel.getGoodBean()?.brand?.name ?: "")
        }
        tvAcclaim.clickWithTrigger {
            val bundle = Bundle()
            // Passes -1 if the detail has not loaded yet.
            bundle.putInt("good_id", mViewModel.getGoodBean()?.id ?: -1)
            DecorateActivity.start(
                this,
                ComentsFragment::class.java,
                bundle
            )
        }

        tvFollow.clickWithTrigger {
            // Uses the shop_id stored in the tag by updateView, so it does nothing before the
            // detail has loaded.
            if (tvFollow.tag != null) mViewModel.followStore(tvFollow.tag as Int)
        }
        findViewById<TextView>(R.id.tv_assistant).clickWithTrigger {
            WebViewActivity.start(
                this,
                "https://shop-support.example/client?k=YOUR_SERVICE_APP_KEY&wp=1&robotShuntSwitch=0&shuntId=0",
                "联系客服"
            )
        }
    }

    /**显示商品Add2CarDialog*/
    fun showAddCarDialog(isAddCar: Boolean) {
        // Each tap creates a new dialog instance shown under the same tag.
        val fragment: DialogFragment = Add2CarDialog(isAddCar)
        val transaction = supportFragmentManager.beginTransaction()
        fragment.show(transaction, "Add2CarDialog")
    }

    fun setUpBanner(banners: List<String>?) {
        // A null image list leaves the banner untouched.
        banners?.let {
            @Suppress("UNCHECKED_CAST")
            (banner as Banner<String, BannerStringsAdapter>).apply {
                setAdapter(BannerStringsAdapter(banners.toMutableList()))
                start()
            }
        }
    }

    @Suppress("DEPRECATION")
    fun updateView(goodBean: GoodDetail) {
        // The shop id is stored in the tag for the store, follow and shop-click handlers in
        // click().
        tvFollow.tag = goodBean.shop_id
        tvFollow.text = if (goodBean.shop?.shop_follow == 1) "已关注" else "+ 关注"
        tvTitle.text = goodBean.title
        tvPageTitle.text = goodBean.title
        tvSales.text = "销量 ${goodBean.sales}"
        if (!goodBean.sku.isNullOrEmpty()) {
            // Only the first SKU is shown and marked selected; its price sets the header price. A
            // null or empty sku list leaves the price, market price and label views unchanged.
            goodBean.sku[0].isSelect = true
            tvMarketPrice.text = "￥" + goodBean.sku[0].market_price
            // A zero cash cost means the item is priced in points, so no bonus label is shown.
            // Otherwise the cash cost is divided by 7 for the label, e.g. cost 14 gives a bonus of
            // 2.
            if (goodBean.sku[0].cost == 0f) {
                tvLabel.visibility = View.GONE
                setPriceStyle(tvPrice, "${goodBean.sku[0].price}积分")
            } else {
                setPriceStyle(tvPrice, "${goodBean.sku[0].cost}现金")
                val bonus = goodBean.sku[0].cost / 7.0f
                if (bonus == 0.0f) {
                    tvLabel.visibility = View.GONE
                } else {
                    tvLabel.visibility = View.VISIBLE
                    tvLabel.text = "送${bonus.twoDigit()}企业积分"
                }
            }
        }
        tvShipments.text =
            "${goodBean.shop?.city ?: ""}  ｜  ${(goodBean.freight?.price ?: 0f).let { if (it <= 0) "快递：免运费" else "快递费:${goodBean.freight?.price}" }}"
        tvProtect.text =
            goodBean.shop?.service_ids?.joinToString(".") { it.name }

        // The share of positive reviews is truncated to a whole percent, e.g. praise 3, moderate
        // 1, negative 0 gives 75; with no reviews the sum is 0, so the division is skipped and 0%
        // is shown.
        val value = if (goodBean.praise + goodBean.moderate + goodBean.negative > 0) {
            (goodBean.praise.toFloat() / (goodBean.praise + goodBean.moderate + goodBean.negative).toFloat() * 100f).toInt()
        } else 0

        tvAcclaim.text = "好评度${value}%"
        tvPraise.text = "评价(${goodBean.praise})"

        commentAdapter.setList(goodBean.comment_list?.data)

        loadImage(goodBean.shop?.avatar ?: "", ivShop)
        tvShopName.text = goodBean.shop?.shopname ?: ""
        tvLike.text = "${goodBean.shop?.like ?: 0}粉丝"

        tvGoodDes.text = "${goodBean.shop?.score_describe}"
        // Each of the three shop scores uses the same rule: below 4.7, or missing (treated as 0),
        // shows "低" in dark text; 4.7 or more shows "高" in red.
        tvLevel1.setTextColor(
            if ((goodBean.shop?.score_describe
                    ?: 0f) < 4.7f
            ) Color.parseColor("#1F1C1E") else Color.parseColor(
                "#E5432E"
            )
        )
        tvLevel1.text = if ((goodBean.shop?.score_describe ?: 0f) < 4.7f) "低" else "高"
        tvService.text = "${goodBean.shop?.score_service}"
        tvLevel2.setTextColor(
            if ((goodBean.shop?.score_service
                    ?: 0f) < 4.7f
            ) Color.parseColor("#1F1C1E") else Color.parseColor(
                "#E5432E"
            )
        )
        tvLevel2.text = if ((goodBean.shop?.score_service ?: 0f) < 4.7f) "低" else "高"

        tvLogistics.text = "${goodBean.shop?.score_logistics}"
        tvLevel3.setTextColor(
            if ((goodBean.shop?.score_logistics
                    ?: 0f) < 4.7f
            ) Color.parseColor("#1F1C1E") else Color.parseColor(
                "#E5432E"
            )
        )
        tvLevel3.text = if ((goodBean.shop?.score_logistics ?: 0f) < 4.7f) "低" else "高"

        ivLike.tag = goodBean.follow
        ivLike.setImageResource(if (goodBean.follow) R.mipmap.icon_like_seleted else R.mipmap.icon_like)

        //富文本展示
        val result = goodBean.content
            .replace("height=", "")
            .replace("width=", "")
            .replace("<img", "<img style=\"max-width:100%;height:auto\"")
        webview?.loadDataWithBaseURL(
            "http://shop-assets.example",
            result,
            "text/html",
            "UTF-8",
            null
        )
    }


    override fun onDestroy() {
        // Resets the shared browse-task counter so the countdown state does not carry over after
        // the page closes.
        MainActivity.setViewGoodsTask(0)
        destroyWebView()
        super.onDestroy()
    }

    private fun destroyWebView() {
        webview?.run {
            // Loads a blank page and detaches the view from its parent before destroy(); the field
            // is then set to null so later access or a second call is a no-op.
            loadUrl("about:blank")
            val parent = this.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(this@GoodDetailActivity.webview)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearCache(true)
            removeAllViewsInLayout()
            removeAllViews()
            setWebChromeClient(null)
            destroy()
            webview = null
        }
    }

    companion object {
        /**
         * This is the entry point that writes the "good_id" extra that initView and onNewIntent
         * read.
         */
        fun start(context: Context, goodId: Int) {
            val intent = Intent(context, GoodDetailActivity::class.java)
            intent.putExtra("good_id", goodId)
            context.startActivity(intent)
        }
    }
}
