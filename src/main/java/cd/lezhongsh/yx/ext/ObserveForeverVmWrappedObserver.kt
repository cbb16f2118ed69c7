/*
 * Passes each observed value, cast to T, to callback, assigned beforehand.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.Observer

class ObserveForeverVmWrappedObserver<T> : Observer<Any?> {
    lateinit var callback: (t: T) -> Unit
    override fun onChanged(t: Any?) {
        callback.invoke(t as T)
    }
}
