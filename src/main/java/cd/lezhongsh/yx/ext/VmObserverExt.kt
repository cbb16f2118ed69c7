/*
 * Three ways to build a VmObserver from a VmResult: returned as a bare Observer, or registered
 * with an owner on a LiveData of RequestState, the result either given or built by applying a
 * block to a new VmResult.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> vmObserver(result: VmResult<T>): Observer<Any?> = VmObserver(result)

fun <T> LiveData<out RequestState<T>>.vmObserver(owner: LifecycleOwner, result: VmResult<T>) {
    observe(owner, VmObserver(result))
}

fun <T> LiveData<out RequestState<T>>.vmObserver(owner: LifecycleOwner, block: VmResult<T>.() -> Unit) {
    observe(owner, VmObserver(VmResult<T>().apply(block)))
}
