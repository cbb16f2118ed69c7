/*
 * Loads the user's cart, fetches recommended products for the cart page, and sends cart changes to
 * the server. Each public method starts a coroutine in viewModelScope and passes an API call and a
 * MutableLiveData to launchVmRequest, which publishes the RequestState. Results of deleting,
 * emptying and following all arrive on the same update LiveData.
 */
package cd.lezhongsh.yx.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.CartBean
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.SubmitCart
import cd.lezhongsh.yx.ext.BaseViewModel
import cd.lezhongsh.yx.ext.RequestState
import cd.lezhongsh.yx.ext.launchVmRequest
import kotlinx.coroutines.launch

class CartVM : BaseViewModel() {

    private val _cartData = MutableLiveData<RequestState<List<CartBean>>>()
    var cartLiveData = _cartData

    private val _goods = MutableLiveData<RequestState<ListBean<GoodBean>>>()
    var goodsLiveData = _goods

    private val _updateCart = MutableLiveData<RequestState<Any>>()
    var updateCartLiveData = _updateCart

    fun synchroCart(){
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.synchroCart() },
                _cartData)
        }
    }

    fun getRecommend(page:Int){
        viewModelScope.launch {
            // The "pages" key is always "cart", and only "page" changes between calls.
            val map = LinkedHashMap<String,Any>()
            map["pages"] = "cart"
            map["page"] = page
            launchVmRequest({ HttpClient.api.getLikeProducts(map) },
                _goods)
        }
    }

    /**
     * 删除购物车商品
     */
    fun deleteCart(list: List<SubmitCart>?){
        viewModelScope.launch {
            // A null list empties the whole cart with action "empty", while any non-null list
            // sends "del", even an empty one.
            val request = if (list == null) {
                BaseRequest<Any?>("empty", null)
            }else{
                BaseRequest<Any?>("del", list)
            }
            launchVmRequest({ HttpClient.api.updateCart(request) },
                _updateCart)
        }
    }

    /**
     * 加入心愿单
     */
    fun followGoods(list: List<SubmitCart>?){
        viewModelScope.launch {
            // The list is passed through unchanged, so a null list is sent as a null payload with
            // action "follow".
            launchVmRequest({ HttpClient.api.updateCart(BaseRequest<Any?>("follow", list)) },
                _updateCart)
        }
    }
}
