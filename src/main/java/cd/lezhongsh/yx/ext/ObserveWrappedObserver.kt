/*
 * Forwards each change, cast unchecked to T, to callback, set beforehand.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.Observer

class ObserveWrappedObserver<T> : Observer<Any?> {
    lateinit var callback: (t: T) -> Unit
    override fun onChanged(t: Any?) {
        callback.invoke(t as T)
    }
}
