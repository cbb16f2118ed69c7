/*
 * Holds callbacks for a request's outcome, each a no-op until set; onSuccess and onError are also
 * set through function calls.
 */
package cd.lezhongsh.yx.ext

class VmResult<T> {

    var onSuccess: (T) -> Unit = {}
    var onError: (AppException) -> Unit = {}
    var onLoading: () -> Unit = {}
    var onComplete: () -> Unit = {}

    fun onSuccess(success: (T) -> Unit) {
        this.onSuccess = success
    }

    fun onError(error: (AppException) -> Unit) {
        this.onError = error
    }
}
