/*
 * Defines the app's HTTP contract as a Retrofit interface. Each suspend method describes one
 * request, and Retrofit builds that request from the annotations when a coroutine calls the
 * method. Almost every endpoint wraps its payload in BaseResponse, so callers unwrap that envelope
 * themselves; geoCode is the exception and returns GeoResponse directly. Paths are relative and
 * resolve against the base URL of the Retrofit instance that creates the proxy, except for the two
 * @Url methods, where the caller supplies the target. The interface holds no state, and nothing
 * here enforces an order between calls.
 */
package cd.lezhongsh.yx.data.api

import cd.lezhongsh.yx.data.bean.ActiviteBean
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.data.bean.AllNetDataBean
import cd.lezhongsh.yx.data.bean.AllRankingBean
import cd.lezhongsh.yx.data.bean.ApplyMerchantBaseInfoRequest
import cd.lezhongsh.yx.data.bean.ArticleBean
import cd.lezhongsh.yx.data.bean.AuthBean
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.BaseResponse
import cd.lezhongsh.yx.data.bean.BindPhone
import cd.lezhongsh.yx.data.bean.CaptchaBean
import cd.lezhongsh.yx.data.bean.CartBean
import cd.lezhongsh.yx.data.bean.CityBean
import cd.lezhongsh.yx.data.bean.CommonInitBean
import cd.lezhongsh.yx.data.bean.ConfirmOrderRequest
import cd.lezhongsh.yx.data.bean.ConsumeBean
import cd.lezhongsh.yx.data.bean.CreateTradeBean
import cd.lezhongsh.yx.data.bean.DailyRewardLogBean
import cd.lezhongsh.yx.data.bean.Dailyrewarditem
import cd.lezhongsh.yx.data.bean.FlashBean
import cd.lezhongsh.yx.data.bean.FlashCreateBean
import cd.lezhongsh.yx.data.bean.FlashHashRequest
import cd.lezhongsh.yx.data.bean.FlashRequest
import cd.lezhongsh.yx.data.bean.GameBean
import cd.lezhongsh.yx.data.bean.GeoResponse
import cd.lezhongsh.yx.data.bean.GetCommentListBean
import cd.lezhongsh.yx.data.bean.GetOrderInfoBean
import cd.lezhongsh.yx.data.bean.GetPayBean
import cd.lezhongsh.yx.data.bean.GetSummaryBean
import cd.lezhongsh.yx.data.bean.Good
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.data.bean.GoodDetail
import cd.lezhongsh.yx.data.bean.GoodRecommend
import cd.lezhongsh.yx.data.bean.HelpBean
import cd.lezhongsh.yx.data.bean.InviteBean
import cd.lezhongsh.yx.data.bean.InviteExtTaskBean
import cd.lezhongsh.yx.data.bean.InviteTaskBean
import cd.lezhongsh.yx.data.bean.LikeGoodBean
import cd.lezhongsh.yx.data.bean.LikeStoreBean
import cd.lezhongsh.yx.data.bean.ListBean
import cd.lezhongsh.yx.data.bean.LogisticsBean
import cd.lezhongsh.yx.data.bean.MerchantInfo
import cd.lezhongsh.yx.data.bean.MidinfoBean
import cd.lezhongsh.yx.data.bean.MoneyLogBean
import cd.lezhongsh.yx.data.bean.MyShareBean
import cd.lezhongsh.yx.data.bean.OrderBean
import cd.lezhongsh.yx.data.bean.OrderGoodListBean
import cd.lezhongsh.yx.data.bean.PayBean
import cd.lezhongsh.yx.data.bean.PayInfoBean
import cd.lezhongsh.yx.data.bean.PayRequest
import cd.lezhongsh.yx.data.bean.ProfileBean
import cd.lezhongsh.yx.data.bean.SearchListBean
import cd.lezhongsh.yx.data.bean.ShopInfoBean
import cd.lezhongsh.yx.data.bean.SignBean
import cd.lezhongsh.yx.data.bean.TaskBean
import cd.lezhongsh.yx.data.bean.UploadBean
import cd.lezhongsh.yx.data.bean.User
import cd.lezhongsh.yx.data.bean.VersionBean

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit generates the implementation at runtime through Retrofit.create. Because every method
 * is a suspend function, a call suspends instead of blocking, and a non-2xx status is thrown as an
 * exception rather than returned. Several method names differ from their endpoint segment, so
 * trace requests by path rather than by name.
 */
interface ApiService {
    @GET("api/haofashop/common/area")
    suspend fun getAreaDatas(): BaseResponse<List<CityBean>>

    @GET("api/haofashop/product/getCategory")
    suspend fun getCategory(): BaseResponse<GoodRecommend>

    @GET
    suspend fun getGameLists(
        @Url url: String
    ): BaseResponse<List<GameBean>>

    @GET("api/haofashop/signin/getSignin")
    suspend fun getSignin(): BaseResponse<SignBean>

    @POST("api/haofashop/signin/dosign")
    suspend fun doSign(): BaseResponse<String>

    @FormUrlEncoded
    @POST("api/haofashop/order/confirmOrder")
    suspend fun confirmOrder(
        @Field("id") id: Int,
        @Field("paypwd") paypwd: String
    ): BaseResponse<Any>

    /**
     * The caller supplies the full URL, and address and key are appended to it as query
     * parameters. The result is GeoResponse rather than BaseResponse, so the usual envelope
     * handling does not apply here.
     */
    @GET
    suspend fun geoCode(
        @Url url: String,
        @Query("address") address: String,
        @Query("key") key: String
    ): GeoResponse

    @GET("api/haofashop/shop/page")
    suspend fun getShopInfo(
        @Query("id") id: Int
    ): BaseResponse<ShopInfoBean>

    @GET("api/haofashop/product/lists")
    suspend fun getProducts(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ListBean<GoodBean>>

    /**
     * Both integers travel as query strings; for example, type 1 and new 0 produce ?type=1&new=0.
     */
    @GET("api/haofashop/product/getHomeRecommend")
    suspend fun getHomeRecommend(
        @Query("type") type: Int,
        @Query("new") new: Int,
    ): BaseResponse<ListBean<Good>>

    @GET("api/haofashop/product/goods")
    suspend fun getGoodById(
        @Query("id") id: Int
    ): BaseResponse<GoodDetail>

    /**
     * Despite the name, this is a paged read. It sends only page and returns LikeGoodBean entries;
     * followGoods is the call that posts a change.
     */
    @GET("api/haofashop/product/collect")
    suspend fun collectProduct(
        @Query("page") page: Int
    ): BaseResponse<ListBean<LikeGoodBean>>

    /**
     * followGoods returns a Boolean payload, whereas followStore returns Any, so callers have to
     * read the two results differently.
     */
    @FormUrlEncoded
    @POST("api/haofashop/product/follow")
    suspend fun followGoods(
        @Field("id") id: Int
    ): BaseResponse<Boolean>

    @GET("api/haofashop/shop/followList")
    suspend fun followList(
        @Query("page") page: Int
    ): BaseResponse<ListBean<LikeStoreBean>>

    @FormUrlEncoded
    @POST("api/haofashop/shop/follow")
    suspend fun followStore(
        @Field("id") id: Int
    ): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/product/addview")
    suspend fun addView(@Field("id") id: Int, @Field("key") key: String): BaseResponse<Any>

    @GET("api/haofashop/product/likes")
    suspend fun getLikeProducts(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<ListBean<GoodBean>>

    @GET("api/haofashop/product/comment")
    suspend fun getCommentList(
        @Query("id") id: Int,
        @Query("page") page: Int,
        @Query("tag") tag: String?
    ): BaseResponse<GetCommentListBean>

    /**
     * Because the body is typed Any, its runtime class and the converter registered on the
     * Retrofit instance decide the serialized shape.
     */
    @POST("api/unipay/Tradepay/create_trade_test")
    suspend fun createTradeTest(
        @Body params: Any
    ): BaseResponse<CreateTradeBean>

    @GET("api/haofashop/address/getaddress")
    suspend fun getAddress(): BaseResponse<ListBean<AddressBean>>

    /**
     * This shares its Kotlin name with the form-encoded addOrder further down, but uses a
     * different path and encoding. Overload resolution picks by argument type: a PayRequest
     * selects this JSON call, and a Map selects the form call.
     */
    @POST("api/haofashop/order/addOrder")
    suspend fun addOrder(@Body params: PayRequest): BaseResponse<List<PayBean>>

    @FormUrlEncoded
    @POST("api/haofashop/pay/payment")
    suspend fun payment(
        @Field("method") method: String,
        @Field("order_id") orderId: String,
        @Field("paypwd") paypwd: String,
        @Field("smsCaptcha") smsCaptcha: String,
        @Field("type") type: String
    ): BaseResponse<List<Any>>

    /**
     * The request has no body and no phone number, so the destination of the code is not chosen by
     * this call.
     */
    @POST("api/haofashop/pay/send_payment_sms_captcha")
    suspend fun sendPaymentSmsCaptcha(): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/order/cancelOrder")
    suspend fun cancelOrder(@Field("id") id: Int): BaseResponse<Any>

    @POST("api/haofashop/article/getUserArticle")
    suspend fun getUserArticle(): BaseResponse<ArticleBean>

    /**
     * Paging goes in form fields here, whereas getOrderList sends page as a query parameter. New
     * parameters must follow each endpoint's own encoding.
     */
    @FormUrlEncoded
    @POST("api/haofashop/article/getList")
    suspend fun getArticleList(
        @Field("page") page: Int,
        @Field("type") type: String
    ): BaseResponse<ListBean<ArticleBean>>

    @GET("api/Unioncard/actives")
    suspend fun getActivities(): BaseResponse<List<ActiviteBean>>

    /**
     * The dailyreward calls from here through getSummary are bodyless POSTs under a shared path
     * prefix, and each differs only in path and payload type.
     */
    @POST("api/dailyreward/Dailyrewarditem/list")
    suspend fun dailyList(): BaseResponse<Dailyrewarditem>

    @POST("api/dailyreward/Dailyrewarditem/query_daily_reward_logs")
    suspend fun queryDailyRewardLogs(): BaseResponse<List<DailyRewardLogBean>>

    @POST("api/dailyreward/Dailyrewarditem/query_invite_reward_logs")
    suspend fun queryInviteRewardLogs(): BaseResponse<List<DailyRewardLogBean>>

    @POST("api/dailyreward/Dailyrewarditem/get_summary")
    suspend fun getSummary(): BaseResponse<GetSummaryBean>

    @POST("api/haofashop/user/get_midinfo")
    suspend fun getMidinfo(): BaseResponse<MidinfoBean>

    @POST("api/haofashop/poster/new_getposter")
    suspend fun getPoster(): BaseResponse<String>

    /**
     * All three filters are integer query parameters; for example, state 0, orderType 1 and page 2
     * produce state=0&order_type=1&page=2.
     */
    @GET("api/haofashop/order/getOrderList")
    suspend fun getOrderList(
        @Query("state") state: Int,
        @Query("order_type") orderType: Int,
        @Query("page") page: Int
    ): BaseResponse<ListBean<OrderBean>>

    @GET("api/haofashop/order/getOrderInfo")
    suspend fun getOrderInfo(
        @Query("id") id: Int
    ): BaseResponse<GetOrderInfoBean>

    @FormUrlEncoded
    @POST("api/haofashop/order/getLogistics")
    suspend fun getLogistics(
        @Field("id") id: Int
    ): BaseResponse<LogisticsBean>

    /**
     * The generic ConfirmOrderRequest is sent as a JSON body, with Any as its type argument.
     */
    @POST("api/haofashop/order/getOrderGoodsList")
    suspend fun getOrderGoodsList(
        @Body params: ConfirmOrderRequest<Any>
    ): BaseResponse<OrderGoodListBean>

    @GET("api/haofashop/user/tasklist")
    suspend fun getTaskLists(): BaseResponse<TaskBean>

    @POST("api/haofashop/user/invite")
    suspend fun getInviteData(): BaseResponse<InviteBean>

    @POST("api/haofashop/userinvitetask/get_invite_exttask")
    suspend fun getInviteExtTask(): BaseResponse<InviteExtTaskBean>

    @POST("api/haofashop/userinvitetask/take_exttask")
    suspend fun takeExtTask(): BaseResponse<Boolean>

    /**
     * The nullable type argument allows the envelope's payload to be null, so callers must handle
     * a missing InviteTaskBean.
     */
    @POST("api/haofashop/userinvitetask/get_task")
    suspend fun userExtTask(): BaseResponse<InviteTaskBean?>

    @FormUrlEncoded
    @POST("api/haofashop/user/usertask")
    suspend fun getUserTasks(
        @Field("type") type: Int
    ): BaseResponse<TaskBean>

    @FormUrlEncoded
    @POST("api/haofashop/user/duihuan")
    suspend fun exchange(
        @Field("task_id") taskId: Int
    ): BaseResponse<Float>

    @GET("api/haofashop/common/android_update")
    suspend fun checkUpdate(): BaseResponse<VersionBean>

    @FormUrlEncoded
    @POST("api/haofashop/user/RewardedVideo")
    suspend fun rewardedVideo(
        @Field("type") type: Int,
        @Field("oaid") oaid: String
    ): BaseResponse<List<Any>>

    @GET("api/haofashop/common/searchList")
    suspend fun searchList(): BaseResponse<List<SearchListBean>>

    @FormUrlEncoded
    @POST("api/haofashop/user/login")
    suspend fun login(@FieldMap params: MutableMap<String, Any>): BaseResponse<User>

    @POST("api/haofashop/user/refresh")
    suspend fun refreshUserInfo(): BaseResponse<User>

    /**
     * Three methods share user/profile. This bodyless POST reads the profile, and the next two
     * write it as form bodies.
     */
    @POST("api/haofashop/user/profile")
    suspend fun getUserProfile(): BaseResponse<ProfileBean>

    /**
     * All four fields are always sent, even when only one has changed.
     */
    @FormUrlEncoded
    @POST("api/haofashop/user/profile")
    suspend fun saveUserProfile(
        @Field("contact_mobile") mobile: String,
        @Field("nickname") nickname: String,
        @Field("qq_no") qqNo: String,
        @Field("weixin_no") weixinNo: String
    ): BaseResponse<ProfileBean>

    /**
     * Only the keys present in the map are sent, so this call can update a subset of the profile
     * fields.
     */
    @FormUrlEncoded
    @POST("api/haofashop/user/profile")
    suspend fun updateUserProfile(
        @FieldMap params: MutableMap<String, Any>
    ): BaseResponse<ProfileBean>

    @GET("api/haofashop/user/logout")
    suspend fun logout(@Query("client_id") clientId: String): BaseResponse<Any>

    /**
     * A single endpoint serves every SMS purpose, and the event string tells them apart.
     */
    @GET("api/haofashop/sms/send")
    suspend fun sendSmsCode(@Query("event") event: String, @Query("mobile") mobile: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/pay/getPay")
    suspend fun getPay(@Field("order_id") orderId: String): BaseResponse<GetPayBean>

    @POST("api/haofashop/pay/getPayinfo")
    suspend fun getPayInfo(): BaseResponse<PayInfoBean>

    @FormUrlEncoded
    @POST("api/haofashop/auth/get_token")
    suspend fun auth(@Field("realname") realname: String,
                     @Field("idcard") idcard: String,
                     @Field("auth") auth: Int): BaseResponse<Any>

    /**
     * The same shop/apply path is read with GET, keyed by type, and written by
     * applyMerchantBaseInfo with POST.
     */
    @GET("api/haofashop/shop/apply")
    suspend fun getMerchantBaseInfo(
        @Query("type") type: Int,
    ): BaseResponse<MerchantInfo>

    /**
     * The request body is Any, and the response is typed ApplyMerchantBaseInfoRequest.
     */
    @POST("api/haofashop/shop/apply")
    suspend fun applyMerchantBaseInfo(@Body params: Any): BaseResponse<ApplyMerchantBaseInfoRequest>

    @FormUrlEncoded
    @POST("api/haofashop/user/resetpwd")
    suspend fun resetpwd(
        @Field("captcha") captcha: String,
        @Field("mobile") mobile: String,
        @Field("newpassword") newpassword: String
    ): BaseResponse<Any>

    @POST("api/haofashop/registercaptcha/new_captcha")
    suspend fun newCaptcha(): BaseResponse<CaptchaBean>

    @FormUrlEncoded
    @POST("api/haofashop/user/register")
    suspend fun register(@FieldMap params: MutableMap<String, Any>): BaseResponse<User>

    @GET("api/haofashop/common/init")
    suspend fun getCommonInit(
        @Query("version") version: String,
        @Query("v") v: Int
    ): BaseResponse<CommonInitBean>

    @FormUrlEncoded
    @POST("api/haofashop/user/paypwd")
    suspend fun updatePayPwd(@FieldMap params: MutableMap<String, Any>): BaseResponse<Any>

    /**
     * These three log calls share the page-and-type form shape but differ in path and element
     * type; the consume log returns ConsumeBean instead of MoneyLogBean.
     */
    @FormUrlEncoded
    @POST("api/haofashop/pay/moneyLog")
    suspend fun getMoneyLogList(@Field("page") page: Int,
                                @Field("type") type: Int): BaseResponse<ListBean<MoneyLogBean>>

    @FormUrlEncoded
    @POST("api/haofashop/pay/scoreLog")
    suspend fun getScoreLogs(@Field("page") page: Int,
                                @Field("type") type: Int): BaseResponse<ListBean<MoneyLogBean>>

    @FormUrlEncoded
    @POST("api/haofashop/pay/consumemoneyLog")
    suspend fun getConsumeMoneyLogList(@Field("page") page: Int,
                                @Field("type") type: Int): BaseResponse<ListBean<ConsumeBean>>

    @FormUrlEncoded
    @POST("api/haofashop/locallife/moneylog")
    suspend fun moneylog(@Field("page") page: Int): BaseResponse<ListBean<MoneyLogBean>>

    @Multipart
    @POST("addons/alioss/index/upload")
    suspend fun upload(@Part part: MultipartBody.Part): BaseResponse<UploadBean>

    /**
     * The address travels as JSON inside BaseRequest rather than as form fields, unlike
     * deleteAddress, which sends only the id.
     */
    @POST("api/haofashop/address/address")
    suspend fun saveAddress(@Body address: BaseRequest<AddressBean>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/address/deladdress")
    suspend fun deleteAddress(@Field("id") id: Int): BaseResponse<Any>

    /**
     * flashCreateV2 takes no input and returns a FlashCreateBean, while flashHashV2 sends a
     * FlashHashRequest body.
     */
    @POST("api/haofashop/User/flashCreateV2")
    suspend fun flashCreateV2(): BaseResponse<FlashCreateBean>

    @POST("api/haofashop/User/flashHashV2")
    suspend fun flashHashV2(@Body params: FlashHashRequest): BaseResponse<Any>

    @POST("api/haofashop/user/flashList")
    suspend fun flashList(@Body params: FlashRequest): BaseResponse<ListBean<FlashBean>>

    @POST("api/haofashop/cart/synchro")
    suspend fun synchroCart(): BaseResponse<List<CartBean>>

    /**
     * The payload type is Any?, so how a null cart is written is decided by the converter.
     */
    @POST("api/haofashop/cart/storage")
    suspend fun updateCart(@Body params: BaseRequest<Any?>): BaseResponse<Any>

    @GET("api/haofashop/article/details")
    suspend fun helpDetail(@Query("id") id: Int): BaseResponse<HelpBean>

    @POST("api/haofashop/user/zhuxiao")
    suspend fun invalidated(): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/user/getUser")
    suspend fun getUser(@Field("type") type: Int): BaseResponse<AuthBean>

    @POST("api/haofashop/feedback/add")
    suspend fun addFeedback(@Body params: Any): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/user/downlist")
    suspend fun getMyShareList(@Field("page") page: Int,
                               @Field("type") type: Int): BaseResponse<ListBean<MyShareBean>>

    @FormUrlEncoded
    @POST("api/haofashop/user/addorder")
    suspend fun addOrder(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/haofashop/order/editOrderAddress")
    suspend fun editOrderAddress(@Field("id") id: Int,
                                 @Field("address_id") addressId: Int): BaseResponse<Any>

    @POST("api/haofashop/refund/addApplyWithCost")
    suspend fun addApplyWithCost(@Body params: Any): BaseResponse<Any>

    @POST("api/haofashop/refund/refundList")
    suspend fun refundList(): BaseResponse<ListBean<OrderBean>>

    /**
     * The UnionPhoneBind calls use a path prefix outside haofashop, but resolve against the same
     * base URL.
     */
    @FormUrlEncoded
    @POST("api/UnionPhoneBind/add_sms_captcha")
    suspend fun addSmsCaptcha(@Field("phoneNo") phoneNo: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/UnionPhoneBind/add")
    suspend fun addUnionPhoneBind(@Field("phoneNo") phoneNo: String,
                                  @Field("captcha") captcha: String): BaseResponse<Any>

    @POST("api/UnionPhoneBind/list")
    suspend fun getUnionPhoneBindList(): BaseResponse<List<BindPhone>>

    /**
     * lastmonth is sent as a plain integer string; for example, 1 becomes lastmonth=1 in the form
     * body.
     */
    @FormUrlEncoded
    @POST("api/haofashop/user/rankv2")
    suspend fun getAllRankings(@Field("lastmonth")lastmonth:Int):BaseResponse<List<AllRankingBean>>


    /**
     * 全网信息
     */
    @POST("api/haofashop/user/quanwang")
    suspend fun getAllData():BaseResponse<AllNetDataBean>
}
