/*
 * Builds Retrofit service proxies on an OkHttp client with logging and header interceptors, and
 * streams file downloads to disk. Each read of api creates a new Gson, OkHttpClient and Retrofit
 * instance, so callers that keep the returned service avoid repeating that setup. download runs
 * asynchronously on OkHttp's dispatcher threads and reports through its callback: 200 with the
 * saved path on success, or -1 with an error text otherwise. The callback therefore runs on a
 * background thread, not the caller's.
 */
package cd.lezhongsh.yx.data.api

import cd.lezhongsh.yx.ext.encode
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.logInfo
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpClient {
    /**
     * Retrofit requires the base URL to end with "/" so relative service paths resolve under
     * index.php/. The system property app.host points the app at another server.
     */
    fun getHost(): String = System.getProperty("app.host") ?: "https://shop.store.example/index.php/"

    fun getClient(): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
        // Application interceptors run in the order they are added. LoggingInterceptor therefore
        // runs before HeadsInterceptor on the way out and does not see changes HeadsInterceptor
        // makes to the request.
        httpClientBuilder.addInterceptor(LoggingInterceptor()).addInterceptor(HeadsInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
        return httpClientBuilder.build()
    }

    fun <S> getService(serviceClass: Class<S>): S {
        // Lenient mode makes Gson accept slightly malformed JSON, such as unquoted names, instead
        // of throwing.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        return  Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(getHost())
            .build().create(serviceClass)
    }

    /**
     * This is a getter, not a stored value, so each access builds a fresh client and service and
     * nothing is cached.
     */
    val api: ApiService
        get() = getService(ApiService::class.java)


     fun download(url: String, savePath: String, callBack: ((Int, String) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // This separate client has no interceptors and uses 60-second timeouts, so downloads skip
        // the logging and header handling that api calls get.
        OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build().newCall(Request.Builder().url(url).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    logError("下载失败:${e.message}")
                    callBack?.invoke(-1, "下载失败:${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    // An error status (404, 500) carries an error page, not the file.
                    if (!response.isSuccessful) {
                        response.close()
                        callBack?.invoke(-1, "下载失败:${response.code}")
                        return
                    }
                    val buf = ByteArray(2048)
                    var len: Int
                    var input: InputStream? = null
                    var fos: FileOutputStream? = null
                    // The file is named after the last path segment of the URL
                    val file = File(savePath, url.substring(url.lastIndexOf("/") + 1))
                    try {
                        input = response.body!!.byteStream()
                        // This overwrites any existing file of the same name. For example, a url
                        // ending in ".../app/v2.apk" is written to savePath/v2.apk.
                        fos = FileOutputStream(file)
                        // The body is copied in 2048-byte chunks until read returns -1 at the end
                        // of the stream.
                        while ((input.read(buf).also { len = it }) != -1) {
                            fos.write(buf, 0, len)
                        }
                        fos.flush()
                        // The final length is stored through encode under the key
                        // download_file_size, and only after the flush, so the full size is
                        // recorded.
                        encode("download_file_size",file.length())
                        logInfo("下载完成，耗时${System.currentTimeMillis() - startTime},文件长度：${file.length()},保存地址${file.path}")
                        callBack?.invoke(200,file.path)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The callback fires before the partial file is deleted, so a caller
                        // reacting to -1 may still briefly see that file.
                        callBack?.invoke(-1, "下载失败:${e.message}")
                        try {
                            file.delete()
                            logError("下载失败:${e.message},尝试删除未完全下载的文件：${file.path}")
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } finally {
                        // Both streams are closed whether or not the copy succeeded. Each close
                        // has its own try, so one failing close does not skip the other.
                        if (input != null) {
                            try {
                                input.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })

    }

}
