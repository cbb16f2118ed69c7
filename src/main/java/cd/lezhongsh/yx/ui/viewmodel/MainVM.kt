/*
 * Loads the home screen's data and keeps it in LiveData. Each fetch method starts a coroutine in
 * viewModelScope and passes an api call and its own private MutableLiveData to launchVmRequest.
 * Observers read the public var aliases, which point to those same objects. synchroCart works
 * differently: it writes the cart count to UserCenter instead of a LiveData.
 */
package cd.lezhongsh.yx.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ArticleBean
import cd.lezhongsh.yx.data.bean.CommonInitBean
import cd.lezhongsh.yx.data.bean.Good
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.data.bean.GoodRecommend
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.data.bean.VersionBean
import cd.lezhongsh.yx.ext.BaseViewModel
import cd.lezhongsh.yx.ext.RequestState
import cd.lezhongsh.yx.ext.launchVmRequest
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class MainVM : BaseViewModel() {
	private val _bannerAndCategory = MutableLiveData<RequestState<GoodRecommend>>()
	/**
	 * The public var holds the same MutableLiveData object, so observers see every update;
	 * reassigning the var later would detach it from _bannerAndCategory.
	 */
	var bannerAndCategory = _bannerAndCategory
	
	private val _goods = MutableLiveData<RequestState<ListBean<GoodBean>>>()
	var goodsLiveData = _goods
	
	private val _notices = MutableLiveData<RequestState<ListBean<ArticleBean>>>()
	var noticeLiveData = _notices
	
	private val _articles = MutableLiveData<RequestState<ArticleBean>>()
	var articlesLiveData = _articles
	
	private val _categoryList = MutableLiveData<RequestState<CommonInitBean>>()
	var categoryListLiveData = _categoryList
	
	private val _recommendList = MutableLiveData<RequestState<ListBean<Good>>>()
	var recommendListLiveData = _recommendList
	
	private val _version = MutableLiveData<RequestState<VersionBean>>()
	var versionLiveData = _version
	
	fun getCategory() {
		viewModelScope.launch {
			launchVmRequest(request = {
				HttpClient.api.getCategory()
			}, _bannerAndCategory)
		}
	}
	
	fun getProducts(page: Int, category: Int, sort: String?) {
		viewModelScope.launch {
			val map = LinkedHashMap<String, Any>()
			map["pages"] = "index"
			map["order"] = "desc"
			// A negative category becomes 0 (for example, -1 sends 0), and the same value is sent
			// as both index and category.
			map["index"] = if (category < 0) 0 else category
			map["page"] = page
			// The sort parameter is added only when it is non-null and non-empty; LinkedHashMap
			// keeps the parameters in insertion order.
			if (sort != null && !TextUtils.isEmpty(sort)) {
				map["sort"] = sort
			}
			map["category"] = if (category < 0) 0 else category
			launchVmRequest(request = {
				HttpClient.api.getProducts(map)
			}, _goods)
		}
	}
	
	fun getHeadLines() {
		viewModelScope.launch {
			launchVmRequest({
				HttpClient.api.getArticleList(1, "new")
			}, _notices)
		}
	}
	
	fun synchroCart() {
		viewModelScope.launch {
			runCatching {
				HttpClient.api.synchroCart()
			}.onSuccess {
				// Only a correct response with a non-empty list changes the cart count; an empty
				// list leaves it as it was.
				it.takeIf { wrapper ->  wrapper.isCorrect() && wrapper.data.isNotEmpty()}?.let { wrapper ->
					try {
						// The count is the number of distinct items with a non-zero goods_id; if
						// this throws, the raw list size is used instead.
						wrapper.data.filter {
							it.goods_id != 0
						}.distinct().also {
							UserCenter.updateCartNum(it.size)
						}
					}catch (e: Exception){
						e.printStackTrace()
						UserCenter.updateCartNum(wrapper.data.size)
					}
				}
			}.onFailure {
				// A failed request is only logged, and the cart count is not changed.
				logError(it.parseErrorString())
			}
		}
	}
	
	fun getUserArticle() {
		viewModelScope.launch {
			launchVmRequest({
				HttpClient.api.getUserArticle()
			}, _articles)
		}
	}
	
	fun getCommonInit() {
		viewModelScope.launch {
			launchVmRequest({
				HttpClient.api.getCommonInit("1.7.6", 2)
			}, _categoryList)
		}
	}
	
	fun getHomeRecommend() {
		viewModelScope.launch {
			launchVmRequest({
				// Results arrive through _recommendList, which is exposed as
				// recommendListLiveData.
				HttpClient.api.getHomeRecommend(1,1)
			}, _recommendList)
		}
	}
	
	fun checkUpdate(){
	}
}
