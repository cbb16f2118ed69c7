/*
 * Turns a throwable into a Chinese message for display: HTTP errors, connection failures, unknown
 * hosts and bad arguments get fixed text, and anything else shows its own message.
 */
package cd.lezhongsh.yx.ext

import java.net.ConnectException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * fun 解析错误信息
 * @return String
 */
fun Throwable?.parseErrorString(): String {
    return when (this) {
        //网络错误
        is HttpException -> {
            when (code()) {
                //500
                500 -> "服务器内部错误"

                //502
                502 -> "网关错误"
                else -> "请求出错,状态码：${code()}"
            }
        }

        is ConnectException -> {
            "连接异常"
        }

        //未知主机异常
        is UnknownHostException -> {
            "未知的主机错误"
        }

        //参数传入异常
        is IllegalArgumentException -> {
            "非法的请求参数"
        }

        else -> {
            // A null throwable or null message yields the text "null" here.
            this?.message.toString()
        }
    }
}
