/*
 * Hands every LiveData value, cast to T, to callback, which must be assigned first.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.Observer

/**
 * ViewModel 包装的 Observer
 */
class ObserveVmWrappedObserver<T> : Observer<Any?> {
    lateinit var callback: (t: T) -> Unit
    override fun onChanged(t: Any?) {
        callback.invoke(t as T)
    }
}
