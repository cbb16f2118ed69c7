/*
 * Backs a goods detail screen: getGoodById posts its request state to goodDetailLiveData, while
 * the cart, like and view-task calls read a GoodDetail that the caller stores with setGoodBean.
 * Each request posts its state to its own LiveData. getGoodById does not fill goodBean, so
 * setGoodBean must run before updateCart or like, or they send nothing. synchroCart pushes the
 * server cart count into UserCenter.
 */
package cd.lezhongsh.yx.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.GoodDetail
import cd.lezhongsh.yx.data.bean.Sku
import cd.lezhongsh.yx.data.bean.SubmitCart
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.BaseViewModel
import cd.lezhongsh.yx.ext.RequestState
import cd.lezhongsh.yx.ext.launchVmRequest
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import kotlinx.coroutines.launch

class GoodDetailVM : BaseViewModel() {

    private val _good = MutableLiveData<RequestState<GoodDetail>>()
    var goodDetailLiveData = _good
    /**
     * Shared by updateCart, like and viewGoodTask; null until setGoodBean is called.
     */
    private var goodBean : GoodDetail? = null
    fun getGoodBean(): GoodDetail? = goodBean
    fun setGoodBean(goodBean: GoodDetail) {
        this.goodBean = goodBean
    }
    fun getGoodById(id: Int) {
        viewModelScope.launch {
            launchVmRequest(request = { HttpClient.api.getGoodById(id) }, viewState = _good)
        }
    }

    private val _addCart = MutableLiveData<RequestState<Any>>()
    var addCartLiveData = _addCart
    fun updateCart(count: Int, selectSku: Sku?) {
        viewModelScope.launch {
            // Missing goodBean ends the coroutine with no request and no state posted. Without a
            // SKU, cost and SKU id become 0 and the total is 0; with a SKU priced 12.5 and count 3
            // the total is 37.5.
            val submitCart = goodBean?.let {
                SubmitCart(
                    selectSku?.cost?:0f,it.id, it.image, count,
                    it.shop_id, it.shop?.shopname?:"", selectSku?.id?:0,
                    (selectSku?.price?:0f) * count, it.title, selectSku
                )
            }?: return@launch
            launchVmRequest(request = {
                HttpClient.api.updateCart(BaseRequest("add", submitCart))
            }, viewState = _addCart)
        }
    }

    private val _like = MutableLiveData<RequestState<Boolean>>()
    var likeLiveData = _like
    fun like() {
        val id = goodBean?.id?:0
        // Id 0 means no good is set, so no request is made.
        if (id == 0) return
        launchVmRequest(request = { HttpClient.api.followGoods(id) }, viewState = _like)
    }

    private val _likeStore = MutableLiveData<RequestState<Any>>()
    var likeStoreLiveData = _likeStore
    fun followStore(id: Int) {
        launchVmRequest(request = { HttpClient.api.followStore(id) }, viewState = _likeStore)
    }

    fun synchroCart(){
        viewModelScope.launch {
            runCatching {
                HttpClient.api.synchroCart()
            }.onSuccess { resp->
                if(resp.isCorrect()){
                    try {
                        // Counts distinct entries with a nonzero goods_id, so two equal entries
                        // plus one with goods_id 0 give 1. If this throws, the raw list size is
                        // used.
                        UserCenter.updateCartNum(resp.data.filter { it.goods_id!=0 }.distinct().size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        UserCenter.updateCartNum(resp.data.size)
                    }

                }
            }.onFailure { logError(it.parseErrorString()) }
        }
    }

    /**
     * 根据商品的task_id异步修改任务进度
     */
    fun viewGoodTask(id: Int){
        viewModelScope.launch {
            runCatching {
                // Sends an empty key when goodBean is null.
                HttpClient.api.addView(id, goodBean?.key?:"")
            }.onSuccess { resp->
                if(resp.isCorrect()){
                    logError("浏览商品任务完成调用接口成功")
                }
            }.onFailure { logError(it.parseErrorString()) }
        }
    }
    override fun onCleared() {
        super.onCleared()
        goodBean = null
    }
}
