/*
 * Drives the order and payment screens. Each public method starts a coroutine in viewModelScope
 * and runs one HttpClient.api call through launchVmRequest, paired with a private MutableLiveData
 * whose public alias the UI observes. The methods share no state apart from these fields, and no
 * call order is enforced. addOrder, updateCart and getOrderGoodsList build their request bodies
 * from UI beans inside the request lambda. addOrder, payment and refreshUserInfo check their input
 * first and return without a request when the check fails.
 */
package cd.lezhongsh.yx.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.CartBean
import cd.lezhongsh.yx.data.bean.ConfirmOrderRequest
import cd.lezhongsh.yx.data.bean.CreateTradeBean
import cd.lezhongsh.yx.data.bean.GetPayBean
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.OrderBean
import cd.lezhongsh.yx.data.bean.OrderConfirmBean
import cd.lezhongsh.yx.data.bean.OrderDataListBean
import cd.lezhongsh.yx.data.bean.OrderGoodListBean
import cd.lezhongsh.yx.data.bean.PayBean
import cd.lezhongsh.yx.data.bean.PayInfoBean
import cd.lezhongsh.yx.data.bean.PayJFBean
import cd.lezhongsh.yx.data.bean.PayOrderBean
import cd.lezhongsh.yx.data.bean.PayOrderListBean
import cd.lezhongsh.yx.data.bean.PayRequest
import cd.lezhongsh.yx.data.bean.Product
import cd.lezhongsh.yx.data.bean.SubmitCart
import cd.lezhongsh.yx.data.bean.User
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.BaseViewModel
import cd.lezhongsh.yx.ext.RequestState
import cd.lezhongsh.yx.ext.launchVmRequest
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.shopping.PayFragment
import kotlinx.coroutines.launch

class OrderVM : BaseViewModel() {
    //订单
    private val _orders = MutableLiveData<RequestState<ListBean<OrderBean>>>()
    /**
     * Both getOrderList and refundList target this field, so observers cannot tell which call a
     * list came from; whichever request answers last wins.
     */
    val orderListLiveData = _orders
    //取消订单
    private val _cancelOrder = MutableLiveData<RequestState<Any>>()
    val cancelOrderLiveData = _cancelOrder
    //确认订单
    private val _confirmOrder = MutableLiveData<RequestState<Any>>()
    val confirmOrderLiveData = _confirmOrder
    //修改订单地址
    private val _editOrderAddress = MutableLiveData<RequestState<Any>>()
    val editOrderAddressLiveData = _editOrderAddress
    private val _orderGoodList = MutableLiveData<RequestState<OrderGoodListBean>>()
    val orderGoodListLiveData = _orderGoodList
    //生成订单
    private val _addOrder = MutableLiveData<RequestState<List<PayBean>>>()
    val addOrderLiveData = _addOrder
    //删除购物车
    private val _updateCart = MutableLiveData<RequestState<Any>>()
    val updateCartLiveData = _updateCart

    private val _userInfo = MutableLiveData<RequestState<User>>()
    val userInfoLiveData = _userInfo

    private val _getPay = MutableLiveData<RequestState<GetPayBean>>()
    val getPayLiveData = _getPay

    //获取支付剩余积分
    private val _getPayInfo = MutableLiveData<RequestState<PayInfoBean>>()
    val getPayInfoLiveData = _getPayInfo

    //获取支付验证码
    private val _sendPaymentSmsCaptcha = MutableLiveData<RequestState<Any>>()
    val sendPaymentSmsCaptchaLiveData = _sendPaymentSmsCaptcha
    //支付
    private val _payment = MutableLiveData<RequestState<List<Any>>>()
    val paymentLiveData = _payment
    //支付宝下单
    private val _createTrade = MutableLiveData<RequestState<CreateTradeBean>>()
    val createTradeLiveData = _createTrade
    //获取地址
    private val _address = MutableLiveData<RequestState<ListBean<AddressBean>>>()
    val addressLiveData = _address

    /**
     * state, orderType and page are passed straight to the API, so the caller tracks paging.
     */
    fun getOrderList(state: Int,orderType:Int,page:Int) {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.getOrderList(state,orderType,page) }, _orders)
        }
    }
    /**
     * Refund results reuse _orders rather than a separate LiveData, so they replace any order page
     * shown from the same observer.
     */
    fun refundList() {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.refundList() }, _orders)
        }
    }

    fun cancelOrder(id: Int) {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.cancelOrder(id) }, _cancelOrder)
        }
    }
    fun confirmOrder(id: Int,pwd:String) {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.confirmOrder(id,pwd) }, _confirmOrder)
        }
    }
    fun editOrderAddress(id: Int,addId:Int) {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.editOrderAddress(id,addId) }, _editOrderAddress)
        }
    }
    fun getOrderGoodsList(orders: List<OrderConfirmBean>) {
        viewModelScope.launch {
            launchVmRequest({
                // The confirmed items are wrapped with a fixed first argument of 0. The wrapping
                // sits inside the lambda, so it runs within the launched request.
                val request = ConfirmOrderRequest<Any>(0, orders)
                HttpClient.api.getOrderGoodsList(request)
            }, _orderGoodList)
        }
    }

    fun addOrder(datas: List<OrderDataListBean>, addressId: Int, payJf: PayJFBean) {
        // An addressId of 0 counts as no address chosen. The user sees the toast "please select a
        // shipping address", and _addOrder gets no new state.
        if (addressId == 0) {
            showToast("请选择收货地址")
            return
        }
        viewModelScope.launch {
            launchVmRequest({
                val list = mutableListOf<PayOrderListBean>()
                // Each shop becomes one PayOrderListBean, and each of its products becomes a
                // Product. For example, a shop with two products, one lacking a sku, yields two
                // Products; the second has sku_id 0, and both send number as text.
                for (shop in datas) {
                    val shopProduct = mutableListOf<Product>()
                    for (product in shop.products) {
                        shopProduct.add(
                            Product(
                                freight_id = product.freight_id,
                                goods_id = product.id,
                                number = product.number.toString(),
                                sku_id = product.sku?.id ?: 0
                            )
                        )
                    }
                    // Both an empty remark and the placeholder "无备注" ("no remark") are sent as an
                    // empty string, so the placeholder never reaches the server.
                    val remark =
                        if (TextUtils.isEmpty(shop.remark) || shop.remark == "无备注") "" else shop.remark
                    list.add(PayOrderListBean(coupon_id = 0, remarks = remark, products = shopProduct, shop_id = shop.shop_id))
                }
                // Coupon, ziti and zm are always sent as 0; only the address, the shop lists and
                // payJf vary between calls.
                val bean = PayOrderBean(addressId, ziti = 0, lists = list)
                val request = PayRequest(zm = 0, order = bean, pay_jf = payJf)
                HttpClient.api.addOrder(request)
            }, _addOrder)
        }
    }

    fun updateCart(carts: List<CartBean>) {
        viewModelScope.launch {
            launchVmRequest({
                val submitCart = mutableListOf<SubmitCart>()
                for (cart in carts) {
                    submitCart.add(
                        SubmitCart(
                            0.0f,
                            cart.goods_id,
                            cart.image ?: "",
                            cart.number,
                            cart.shop_id,
                            cart.shop_name,
                            cart.sku_id,
                            cart.sum,
                            cart.title ?: "",
                            cart.sku
                        )
                    )
                }
                // An empty cart list sends the action "empty" with null data; otherwise "del" is
                // sent with the items. For example, passing no carts yields BaseRequest("empty",
                // null). Each item is sent with a fixed first value of 0.0f, and a null image or
                // title becomes an empty string.
                HttpClient.api.updateCart(if (submitCart.isEmpty())  BaseRequest<Any?>("empty", null) else BaseRequest<Any?>("del", submitCart))
            }, _updateCart)
        }
    }
    fun refreshUserInfo() {
        // When no user is logged in, no request starts and _userInfo keeps its previous value.
        if (!UserCenter.isLogin()) {
            return
        }
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.refreshUserInfo() }, _userInfo)
        }
    }
    fun getPay(orderId: String) {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.getPay(orderId) }, _getPay)
        }
    }
    //获取支付剩余积分
    fun getPayInfo() {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.getPayInfo() }, _getPayInfo)
        }
    }
    fun sendPaymentSmsCaptcha() {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.sendPaymentSmsCaptcha() }, _sendPaymentSmsCaptcha)
        }
    }
    fun payment(orderId: String,pwd:String,captcha:String) {
        // Only the captcha is checked here. An empty pwd still goes to the server.
        if (TextUtils.isEmpty(captcha)){
            showToast("请输入验证码")
            return
        }
        viewModelScope.launch {
            // The literal "balance" is passed both first and last, alongside the order id,
            // password and captcha.
            launchVmRequest({ HttpClient.api.payment("balance",orderId,pwd,captcha,"balance") }, _payment)
        }
    }
    fun createTrade(orderId: String,money:Int) {

        viewModelScope.launch {
            // This goes through createTradeTest with a PayFragment.TradeBean. The bean carries
            // "alipay", the money amount unchanged as an Int, the order id, the subject "商品订单支付"
            // (goods order payment) and "pay".
            launchVmRequest({ HttpClient.api.createTradeTest(PayFragment.TradeBean("alipay",money,orderId,"商品订单支付","pay")) }, _createTrade)
        }
    }


    /**
     * The address list lands in _address, which no other method in this class writes.
     */
    fun getAddress() {
        viewModelScope.launch {
            launchVmRequest({ HttpClient.api.getAddress() }, _address)
        }
    }
}
