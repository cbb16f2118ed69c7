/*
 * Sends each RequestState change to the callbacks of the VmResult passed in: Loading calls
 * onLoading, Success calls onSuccess with the data, Error calls onError, and both end states then
 * call onComplete.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.Observer

/**
 * 扩展 Vm RequestState 网络请求观察者
 */
class VmObserver<T>(private val result: VmResult<T>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // A non-null value that isn't a RequestState fails this cast.
        val res = t as RequestState<T>?
        when (res) {
            is RequestState.Error -> {
                result.onError.invoke(res.error)
                result.onComplete.invoke()
            }
            is RequestState.Loading -> {
                result.onLoading.invoke()
            }
            is RequestState.Success -> {
                result.onSuccess.invoke(res.data)
                result.onComplete.invoke()
            }
            else -> {}
        }
    }
}
