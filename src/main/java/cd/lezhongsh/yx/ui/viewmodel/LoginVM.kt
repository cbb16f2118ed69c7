/*
 * Sends login, registration, captcha, SMS-code and update-check requests to the server, one method
 * per request. login and register first pack their arguments into a string-keyed map. Every method
 * starts a coroutine in viewModelScope and passes its HttpClient.api call, together with one
 * target MutableLiveData, to launchVmRequest. The UI reads results through the public LiveData
 * fields. login and register share a single target.
 */
package cd.lezhongsh.yx.ui.viewmodel

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.CaptchaBean
import cd.lezhongsh.yx.data.bean.User
import cd.lezhongsh.yx.data.bean.VersionBean
import cd.lezhongsh.yx.ext.BaseViewModel
import cd.lezhongsh.yx.ext.RequestState
import cd.lezhongsh.yx.ext.launchVmRequest
import kotlinx.coroutines.launch

class LoginVM : BaseViewModel() {

    private val _loginData = MutableLiveData<RequestState<User>>()
    /**
     * This is the same object as _loginData, not a read-only copy, so observers see every value
     * written to the private field.
     */
    var loginLiveData = _loginData
    private val _captchaData = MutableLiveData<RequestState<CaptchaBean>>()
    var captchaDataLiveData = _captchaData
    private val _smsData = MutableLiveData<RequestState<Any>>()
    var smsDataLiveData = _smsData
    private val _version = MutableLiveData<RequestState<VersionBean>>()
    var versionLiveData = _version

    fun login(account: String, pwd: String, uuid: String, deviceId:String,captcha: String) {
        viewModelScope.launch {
            val params = mutableMapOf<String, Any>()
            params["account"] = account
            params["captcha"] = captcha
            params["deviceId"] = deviceId
            // deviceModel comes from the running device's Build.MODEL, not from a caller argument.
            params["deviceModel"] = Build.MODEL
            params["password"] = pwd
            params["uuid"] = uuid

            launchVmRequest({
                HttpClient.api.login(params)
            }, _loginData)


        }
    }

    fun register(
        mobile: String,
        captcha: String,
        pwd: String,
        repwd: String,
        paypwd: String,
        code: String,
        imgCaptcha: String,
        uuid: String
    ) {
        viewModelScope.launch {
            val params = mutableMapOf<String, Any>()
            params["mobile"] = mobile
            params["captcha"] = captcha
            params["pwd"] = pwd
            params["repwd"] = repwd
            params["paypwd"] = paypwd
            params["code"] = code
            params["imgCaptcha"] = imgCaptcha
            params["uuid"] = uuid

            // The result goes to the same _loginData that login uses, so observers of
            // loginLiveData receive register outcomes as well.
            launchVmRequest({
                HttpClient.api.register(params)
            }, _loginData)
        }
    }

    fun newCaptcha() {
        viewModelScope.launch {

            launchVmRequest({
                HttpClient.api.newCaptcha()
            }, _captchaData)
        }
    }

    fun sendSms(phone: String) {
        viewModelScope.launch {
            launchVmRequest({
                // The first argument is always the literal "register". The phone number is passed
                // on as given, with no check here.
                HttpClient.api.sendSmsCode("register", phone)
            }, _smsData)
        }
    }

    fun checkUpdate() {
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.checkUpdate()
            }, _version)
        }
    }
}
