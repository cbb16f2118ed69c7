/*
 * OkHttp interceptor that logs each request's method and URL, then the response code with the
 * milliseconds measured around chain.proceed; an exception from proceed skips the second line.
 */
package cd.lezhongsh.yx.data.api

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d("HttpClient", "--> ${request.method} ${request.url}")
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        Log.d("HttpClient", "<-- ${response.code} ${request.url} (${System.currentTimeMillis() - start}ms)")
        return response
    }
}
