/*
 * Carries a user-facing message and a numeric code for a failed request, taking the message from
 * parseErrorString when none is given.
 */
package cd.lezhongsh.yx.ext

/**
 * AppException自定义异常
 */
class AppException : Exception {
    var errorMsg: String
    var errorCode: Int = -1

    constructor(error: String?, errorCode: Int) : super(error) {
        this.errorMsg = error ?: parseError(null)
        this.errorCode = errorCode
    }

    /**
     * errorCode keeps its default of -1 here.
     */
    constructor(throwable: Throwable) : super(throwable) {
        this.errorMsg = parseError(throwable)
    }

    fun parseError(throwable: Throwable?): String = throwable.parseErrorString()
}
