/*
 * Models a request as loading, success carrying data, or an AppException error.
 */
package cd.lezhongsh.yx.ext

/**
 * RequestState 协程进行网络请求，默认 RequestState
 */
sealed class RequestState<out T> {
    data class Success<out T>(val data: T) : RequestState<T>()
    data class Error(val error: AppException) : RequestState<Nothing>()
    data object Loading : RequestState<Nothing>()
}
