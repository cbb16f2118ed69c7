/*
 * Runs a goods search screen that shows server-supplied hot keywords, a locally stored search
 * history and, once a search runs, a result grid plus a paged "recommend" grid. A keyword typed in
 * the search view or taken from a tag goes through search(), which hides the keyboard, saves the
 * keyword to history, shows the result panel, queries products and restarts recommend paging at
 * page 1. History is kept as one comma-joined string under "search_history" through encode/decode
 * and is mirrored in the historys list, which the history tag adapter reads directly. The
 * deleteMode LiveData switches the history section between normal taps and per-tag removal. When
 * started through the companion search() with a nonzero category, products for that category load
 * straight away.
 */
package cd.lezhongsh.yx.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.adapter.GoodGridAdapter
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.SearchListBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.encode
import cd.lezhongsh.yx.ext.hideSoftInput
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.shopping.GoodDetailActivity
import cd.lezhongsh.yx.view.SearchGoodsView
import cd.lezhongsh.yx.view.flowlayout.TagAdapter
import cd.lezhongsh.yx.view.flowlayout.TagFlowLayout
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class SearchGoodsActivity:BaseActivity() {
    override fun layoutId() = R.layout.activity_search_goods
    private lateinit var searchGoodsView: SearchGoodsView
    private lateinit var flHot: TagFlowLayout
    private lateinit var flHistory: TagFlowLayout
    /**
     * Null until initHot() builds it, so getSearchLists() notifies through a safe call.
     */
    private var hotSearchAdapter:TagAdapter<SearchListBean>? = null

    /**
     * Each getSearchLists() call appends to this list, so the refresh button clears it before
     * fetching again.
     */
    private val hots = mutableListOf<SearchListBean>()//热门
    /**
     * The history adapter wraps this same list instance, so it is only ever changed in place
     * (clear/addAll/remove) and then followed by notifyDataChanged().
     */
    private  var historys = mutableListOf<String>() //历史
    private lateinit var inflater:LayoutInflater
    private lateinit var ivDelete:ImageView
    private lateinit var tvGuess:TextView
    private lateinit var rlHistory: RelativeLayout
    private lateinit var llDeleteMode:LinearLayout
    private lateinit var tvDeleteModeFinish:TextView
    private lateinit var tvDeleteAll:TextView
    /**
     * Starts as false, so the observer in initView applies the normal (non-delete) layout once it
     * first becomes active.
     */
    private val deleteMode = MutableLiveData(false)
    private var historyAdapter:TagAdapter<String>? = null
    /**
     * 0 means a plain keyword search; any other value comes from the launching intent and makes
     * fromCategory() load results at once.
     */
    private var categoryId = 0 //大分类ID
    private var categoryName = "" //大分类名称
    private lateinit var clSearchResult: ConstraintLayout //搜索结果
    private lateinit var rvSearch:RecyclerView //搜索结果
    private lateinit var rvRecommend:RecyclerView //推荐商品
    private lateinit var radioGroup: RadioGroup
    /**
     * Changed only by the sort radio group; releaseSearch() resets it to "weigh" through that
     * group's listener.
     */
    private var mSort:String = "weigh" //请求参数,排序方式

    private val searchResultAdapter = GoodGridAdapter()
    private val recommendAdapter = GoodGridAdapter()
    /**
     * One-based page of the recommend list; load-more raises it before requesting, and a failed
     * load-more lowers it again.
     */
    private var page = 1
    companion object{
        /**
         * Puts the category id and name as extras, which initView reads back; the name becomes the
         * initial search text.
         */
        fun search(context: Context,categoryId:Int,name:String){
            val intent = Intent(context,SearchGoodsActivity::class.java)
            intent.putExtra("category_id",categoryId)
            intent.putExtra("category_name",name)
            context.startActivity(intent)
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which selects keyword mode.
        categoryId = intent.getIntExtra("category_id",0)
        categoryName = intent.getStringExtra("category_name").orEmpty()
        searchGoodsView = findViewById(R.id.rl_search)
        searchGoodsView.showEditText()
        // In keyword mode back only finishes when the result panel is hidden, so the first press
        // just closes the results; in category mode it always finishes. The hide-and-reset lines
        // below run in both branches.
        setOnBackClickCallBack {
            if (categoryId == 0){
                if (!clSearchResult.isShown){
                    finish()
                }
            }else{
                finish()
            }
            clSearchResult.visibility = View.GONE
            releaseSearch()
        }
        searchGoodsView.setSearchClickListener { search(it) }
        inflater = LayoutInflater.from(this)
        flHot = findViewById(R.id.fl_hot)
        flHistory = findViewById(R.id.fl_search_history)
        rlHistory = findViewById(R.id.rl_history)
        ivDelete = findViewById(R.id.iv_delete)
        tvGuess = findViewById(R.id.tv_guess)
        llDeleteMode = findViewById(R.id.ll_delete_mode)
        tvDeleteModeFinish = findViewById(R.id.tv_delete_mode_finish)
        tvDeleteAll = findViewById(R.id.tv_delete_all)
        clSearchResult = findViewById(R.id.cl_search_result)
        rvSearch = findViewById(R.id.rv_search)
        rvRecommend = findViewById(R.id.rv_recommend)
        radioGroup = findViewById(R.id.radio_group)
        // The icon and the finish/clear-all row swap visibility through the deleteMode observer,
        // not here.
        ivDelete.clickWithTrigger {
            deleteMode.value =true
        }
        tvDeleteModeFinish.clickWithTrigger {
            deleteMode.value = false
        }
        tvDeleteAll.clickWithTrigger {
            // Only the confirm action does anything: it empties the stored string, hides the
            // history section, leaves delete mode and empties the in-memory list so the tags
            // disappear.
            XPopup.Builder(this)
                .asConfirm("提示","是否清理全部搜索历史？该操作不可逆","取消","确定",{
                    encode("search_history","")
                    rlHistory.visibility = View.GONE
                    deleteMode.value = false
                    historys.clear()
                    historyAdapter?.notifyDataChanged()
                },{},false).show()

        }
        // Visibility is switched before notifyDataChanged() because each tag's getView decides its
        // remove icon from llDeleteMode.isShown.
        deleteMode.observe(this){
            ivDelete.isGone = it
            llDeleteMode.isVisible = it
            historyAdapter?.notifyDataChanged()
        }
        // Clearing first matters because getSearchLists() appends rather than replaces.
        findViewById<ImageView>(R.id.iv_refresh).clickWithTrigger {
            hots.clear()
            getSearchLists()
        }

        // Adapters and grids are set up before fromCategory() runs, so a category launch has its
        // result and recommend lists attached before any data arrives.
        initHistory()
        initHot()
        getSearchLists()
        initSearchResult()
        fromCategory()
    }

    /**
     * getProducts() accepts an empty keyword here because categoryId is nonzero; the recommend
     * list uses the starting page value of 1.
     */
    fun fromCategory(){
        if (categoryId != 0){
            clSearchResult.isVisible = true
            if (!TextUtils.isEmpty(categoryName)){
                searchGoodsView.getEditTextView().setText(categoryName)
                // Places the cursor after the pre-filled category name.
                searchGoodsView.getEditTextView().setSelection(categoryName.length)
            }
            getProducts("","asc",categoryId)
            getRecommend()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun initHistory(){
        // The stored value is split on commas, so each comma-separated piece becomes one tag, e.g.
        // "shoes,tea" gives two entries.
        val kw = decode("search_history","")
       if (!TextUtils.isEmpty(kw)) {
           val array = kw.split(",")
           historys.addAll(array)
       }
        // With nothing stored the whole history section stays hidden until saveKeyWord2Local()
        // shows it.
        if (historys.isEmpty()){
            rlHistory.visibility = View.GONE
        }
        historyAdapter = object : TagAdapter<String>(historys){
            override fun getView(parent: TagFlowLayout?, position: Int, t: String?): View {
                val textView = inflater.inflate(R.layout.item_search_tag, flHot, false) as TextView
                textView.text = t.orEmpty()
                // Delete mode is read from the row's visibility, so a tag redrawn while the row is
                // visible gets the remove icon on its right; otherwise any icon is cleared.
                if (llDeleteMode.isShown){
                    //右侧添加删除图标
                    val drawable = getDrawable(R.mipmap.icon_remove_small)
                    //这一步必须要做,否则不会显示.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    textView.setCompoundDrawables(null, null, drawable,null)
                }else{
                    textView.setCompoundDrawables(null, null, null,null)
                }
                return  textView
            }
        }
        flHistory.adapter = historyAdapter
        // In delete mode a tap removes that keyword; otherwise a bounds-checked tap fills the
        // search box and searches. Returning true marks the tap as handled.
        flHistory.setOnTagClickListener { _, position, _ ->
            if (llDeleteMode.isShown){
                removeKeyWord(historys[position])
            }else{
                if (historys.isNotEmpty()&&position<historys.size){
                    val keyword = historys[position]
                    searchGoodsView.setEditText(keyword)
                    search(keyword)
                }
            }
            true
        }
    }

    fun initHot(){
        hotSearchAdapter = object : TagAdapter<SearchListBean>(hots){
            // Each hot tag shows only the bean's keywords text.
            override fun getView(parent: TagFlowLayout?, position: Int, t: SearchListBean): View {
                val textView = inflater.inflate(R.layout.item_search_tag, flHot, false) as TextView
                textView.text = t.keywords
                return  textView
            }
        }
        flHot.adapter = hotSearchAdapter
        // Same flow as a history tap: fill the box, then search, with a bounds check against hots.
        flHot.setOnTagClickListener { _, position, _ ->
            if (hots.isNotEmpty()&&position<hots.size){
                val keyword = hots[position].keywords
                searchGoodsView.setEditText(keyword)
                search(keyword)
            }
            true
        }
    }

    fun initSearchResult(){
        rvSearch.layoutManager = GridLayoutManager(this,2)
        rvSearch.adapter = searchResultAdapter
        searchResultAdapter.setOnItemClickListener { _, _, position ->
            GoodDetailActivity.start(this@SearchGoodsActivity,searchResultAdapter.getItem(position).id)
        }
        // Load-more fires automatically at the list end but not when page one does not fill the
        // screen; each trigger advances page, and getRecommend() rolls it back on failure.
        recommendAdapter.loadMoreModule.apply {
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                page++
                getRecommend()
            }
        }
        rvRecommend.layoutManager = GridLayoutManager(this,2)
        rvRecommend.adapter = recommendAdapter
        recommendAdapter.setOnItemClickListener { _, _, position ->
            GoodDetailActivity.start(this@SearchGoodsActivity,recommendAdapter.getItem(position).id)
        }
        // No categoryId is passed, so this is a keyword query even after a category launch, and
        // with an empty box getProducts() returns without a request. The sort order is "desc" here
        // while search() uses "asc".
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
           when(checkedId){
               R.id.rb_new->mSort = "createtime"
               R.id.rb_def->mSort="weigh"
               R.id.rb_price->mSort = "price"
               R.id.rb_sales->mSort = "sales"
               else->mSort = "weigh"
           }
            getProducts(searchGoodsView.getKeyWord(),"desc")
        }
    }

    /**
     * Appends whatever the server returns to hots; callers that need a fresh list must clear it
     * first.
     */
    fun getSearchLists() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.searchList()
            }.onSuccess {
                hots.addAll(it.data)
                hotSearchAdapter?.notifyDataChanged()
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    /**
     * 执行搜索
     */
    fun search(keyword:String){
        // The keyboard is hidden even when the keyword is empty and nothing else happens.
        searchGoodsView.getEditTextView().hideSoftInput()
        if (TextUtils.isEmpty(keyword)) return
        // History is saved before the request, so a keyword stays in history even if the request
        // fails.
        saveKeyWord2Local(keyword)
        clSearchResult.visibility = View.VISIBLE
        getProducts(keyword,"asc")
        // A new search starts the recommend list again from page 1.
        page = 1
        getRecommend()
    }

    /**
     * Builds the query map with page fixed at 1, so the result grid never pages. With no category
     * the filter and op are "{}"; with category 12 they become {"category_id":12} and
     * {"category_id":in} and category_id is also sent on its own.
     */
    fun getProducts(keyword:String,order:String,categoryId:Int = 0){
        if (categoryId == 0 && TextUtils.isEmpty(keyword)) return
        lifecycleScope.launch {
            runCatching {
                val map= mutableMapOf<String,Any>()
                map["search"] =keyword
                map["order"] = order
                map["sort"] = mSort
                map["group"] = 0
                map["page"] = 1
                if (categoryId == 0){
                    map["filter"] =  "{}"
                    map["op"] = "{}"
                }else{
                    map["category_id"] = categoryId
                    map["filter"] =  "{\"category_id\":$categoryId}"
                    map["op"] = "{\"category_id\":in}"
                }
                HttpClient.api.getProducts(map)
            }.onSuccess {
                // A wrong response only sets the empty view and leaves the old list; an empty data
                // list sets the empty view and then clears the grid through setList.
                if (it.isCorrect()){
                    if (it.data.data.isNullOrEmpty()){
                        searchResultAdapter.setEmptyView(R.layout.layout_empty)
                    }
                    searchResultAdapter.setList(it.data.data)
                }else{
                    searchResultAdapter.setEmptyView(R.layout.layout_empty)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    /**
     * Page 1 replaces the recommend list and later pages append to it; the "pages" value is always
     * "cart".
     */
    fun getRecommend(){
        lifecycleScope.launch {
            runCatching {
                val map= mutableMapOf<String,Any>()
                map["pages"] = "cart"
                map["page"] = page
                HttpClient.api.getLikeProducts(map)
            }.onSuccess {
                if (page==1){
                    // The empty view is set only for the first page when the server reports a
                    // total of 0.
                    if (it.data.total == 0){
                        recommendAdapter.setEmptyView(getEmptyView())
                    }
                    recommendAdapter.setList(it.data.data)
                }else{
                    it.data.data?.let { list -> recommendAdapter.addData(list) }
                }
                // e.g. last_page 3 with current_page 3 ends paging; current_page 2 completes this
                // load so the next scroll asks for page 3.
                if (it.data.last_page == it.data.current_page){
                    recommendAdapter.loadMoreModule.loadMoreEnd(true)
                }else{
                    recommendAdapter.loadMoreModule.loadMoreComplete()
                }
            }.onFailure {
                // A failed load-more gives its page back and shows the footer's retry.
                if (page > 1) {
                    // e.g. a scroll raised page to 3 and the load failed, so page drops back to 2
                    // and the retry's page++ asks for 3 again; a failed first page is only logged.
                    page--
                    recommendAdapter.loadMoreModule.loadMoreFail()
                }
                logError(it.parseErrorString())
            }
        }
    }

    /**
     * 搜索内容保存到本地,并且同步刷新标签
     */
    fun saveKeyWord2Local(keyword: String){
        // Works from the stored string, not from historys. A repeated keyword swaps places with
        // the first entry instead of moving everything down: "a,b,c" searching "c" gives "c,b,a";
        // a new keyword is put first: "d" gives "d,a,b,c".
        val localHistorys = decode("search_history","")
        val tmp = mutableListOf<String>()
        if (!TextUtils.isEmpty(localHistorys)){
            tmp.addAll(localHistorys.split(","))
            if (tmp.contains(keyword)){
                val index = tmp.indexOf(keyword)
                val value = tmp[0]
                tmp[0] = tmp[index]
                tmp[index] = value
            }else{
                tmp.add(0,keyword)
            }
        }else{
            tmp.add(0,keyword)
        }
        val keywords =  tmp.joinToString(",")
        encode("search_history",keywords)
        // The mirror is refilled in place so the adapter keeps reading the same list.
        historys.clear()
        historys.addAll(tmp)
        // Shows the section again after a clear-all once a keyword has been saved.
        rlHistory.visibility = if (historys.isEmpty()) View.GONE else View.VISIBLE
        historyAdapter?.notifyDataChanged()
    }

    /**
     * @param keyword:删除关键字
     */
    fun removeKeyWord(keyword:String){
        // Only the first matching entry is removed, and the stored string is rewritten from what
        // remains in the list.
        if (historys.contains(keyword)){
            historys.remove(keyword)
            historyAdapter?.notifyDataChanged()
            encode("search_history",historys.joinToString(","))
        }
    }

    /**
     * 清空搜索结果
     */
    fun releaseSearch(){
        // Passing null empties both grids.
        searchResultAdapter.setList(null)
        recommendAdapter.setList(null)
        searchGoodsView.setEditText("")
        // clearCheck() and check() each fire the sort listener, which sets mSort back to "weigh"
        // and calls getProducts(); the box is cleared above before these calls.
        radioGroup.clearCheck()
        radioGroup.check(R.id.rb_def)
    }

    /**
     * Empties the shared lists before the base class finishes its teardown.
     */
    override fun onDestroy() {
        hots.clear()
        historys.clear()
        super.onDestroy()
    }
}
