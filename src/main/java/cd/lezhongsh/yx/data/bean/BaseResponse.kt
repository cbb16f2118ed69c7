/*
 * Generic serializable envelope of code, message, time and a payload of type T.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class BaseResponse<T>(
    val code: Int,
    val msg: String,
    val time: Long,
    val data: T
) : Serializable {
    /**
     * Success is code 1 or 200; any other code, such as 0 or 500, gives false.
     */
    fun isCorrect(): Boolean {
        return code == 1 || code == 200
    }
}
