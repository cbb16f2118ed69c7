/*
 * OkHttp interceptor that adds the stored user token as a "token" header to each request, and
 * sends the request unchanged when the token is empty.
 */
package cd.lezhongsh.yx.data.api

import cd.lezhongsh.yx.data.bean.UserCenter
import okhttp3.Interceptor
import okhttp3.Response

class HeadsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = UserCenter.getToken()
        val request = chain.request()
        if (token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("token", token).build())
    }
}
