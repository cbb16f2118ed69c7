/*
 * Keeps the logged-in user, login state, device id, cart count and a logout tip in one
 * process-wide singleton. The user is cached in memory and stored as Gson JSON under USER_DATA
 * through encode and decode. An empty stored string means logged out. Login changes reach
 * observers through loginState, and cart changes through the LiveData from getUpdateCartLiveData.
 */
package cd.lezhongsh.yx.data.bean

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cd.lezhongsh.yx.App
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.encode
import cd.lezhongsh.yx.ext.logInfo
import cd.lezhongsh.yx.utils.DeviceIdUtil
import com.google.gson.Gson

object UserCenter {

    private const val USER_DATA = "user_info_data"

    const val DEVICE_ID = "device_id"
    private const val TAG = "UserCenter"

    private val _loginState = MutableLiveData(false)

    /**
     * This is the same object as _loginState, not a read-only view, so callers can also set it.
     */
    val loginState: MutableLiveData<Boolean> = _loginState

    private var user: User? = null

    private var logoutTip: String? = null

    // 购物车数量
    private val _cartData = MutableLiveData(0);

    /**
     * Runs on first access. postValue delivers true to observers later, not at once.
     */
    init {
        val userData = decode(USER_DATA, "")
        if (!TextUtils.isEmpty(userData)) {
            user = Gson().fromJson(userData, User::class.java)
        }
        if (user != null) {
            _loginState.postValue(true)
        }

        var deviceId = decode(DEVICE_ID, "")
        // The device id is generated only once and saved, so later launches reuse the same value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtil.getDeviceUniqueId(App.CONTEXT.applicationContext)
            encode(DEVICE_ID, deviceId)
        }
        logInfo("用户中心数据初始化完成,deviceId=$deviceId")
    }


    // 是否已经登录
    fun isLogin(): Boolean {
        return getUserData() != null
    }

    // 获取用户信息
    fun getUserData(): User? {
        // When the cache is empty this reloads from storage. After logout the stored string is
        // empty, so the result stays null.
        if (user == null) {
            val userData = decode(USER_DATA, "")
            if (!TextUtils.isEmpty(userData)) {
                user = Gson().fromJson(userData, User::class.java)
            }
        }
        return user
    }

    fun getToken(): String {
        return getUserData()?.userinfo?.token ?: ""
    }

    // 更新用户信息
    fun update(user: User) {
        UserCenter.user = user
        val userData = Gson().toJson(user)
        encode(USER_DATA, userData)
        _loginState.postValue(true)
    }


    // 更新购物车数量
    fun getUpdateCartLiveData() = _cartData


    /**
     * Holds the last posted count, because postValue updates the LiveData later.
     */
    private var cartCount = 0;

    fun updateCartNum(num: Int) {
        cartCount = num
        // Negative input is clamped, so -2 posts 0.
        if (cartCount < 0) {
            cartCount = 0
        }
        _cartData.postValue(cartCount)
    }

    fun updateCartNum() {
        // Adds one with no upper bound, so 3 becomes 4.
        _cartData.postValue(++cartCount)
    }

    fun getCartNum() = cartCount


    fun getLogoutTip(): String? {
        return logoutTip
    }

    fun setLogoutTip(logoutTip: String?) {
        this.logoutTip = logoutTip
    }

    // 退出登录
    fun logout(tip: String) {
        // The tip is set before logout() and kept afterwards until resetTip clears it.
        this.logoutTip = tip
        logout()
    }

    fun resetTip() {
        this.logoutTip = null
    }

    // 退出登录
    fun logout() {
        user = null
        encode(USER_DATA, "")
        _loginState.postValue(false)
        logInfo("退出登录，清除本地登录信息")
    }
}
