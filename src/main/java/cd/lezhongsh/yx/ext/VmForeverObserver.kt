/*
 * Sends each RequestState change to the matching VmResult callbacks and calls onComplete after
 * success and after error, but not after loading. result must be assigned before the first change,
 * and null values are ignored.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.Observer

/**
 * 扩展 Forever RequestState 网络请求观察者
 */
class VmForeverObserver<T> : Observer<Any?> {

    lateinit var result: VmResult<T>
    override fun onChanged(t: Any?) {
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
