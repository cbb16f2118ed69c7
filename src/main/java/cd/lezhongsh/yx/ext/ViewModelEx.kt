/*
 * Runs a BaseResponse request in viewModelScope and publishes its progress to a LiveData as
 * RequestState: Loading first, then Success with the data, or Error with an AppException built
 * from the response's msg and code or from the thrown exception.
 */
package cd.lezhongsh.yx.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cd.lezhongsh.yx.data.bean.BaseResponse

import kotlinx.coroutines.launch

/**
 * ViewModel中扩展 RequestState网络请求
 * 依赖于 BaseViewModel
 * 在 ViewModel 中调用下面的方法，自动执行协程
 *
 * val viewState: MutableLiveData<RequestState<MutableList<ArticleBean>>> =
 *   MutableLiveData()
 *
 * launchVmRequest({
 *    getWxArticleList(1)
 * }, viewState)
  *
 */
fun <T> BaseViewModel.launchVmRequest(
    request: suspend () -> BaseResponse<T>,
    viewState: MutableLiveData<RequestState<T>>
) {
    viewModelScope.launch {
        // runCatching catches every Throwable from the request, coroutine cancellation included,
        // so each becomes an Error state.
        runCatching {
            //设置RequestState为加载中状态
            viewState.value = RequestState.Loading
            //请求数据
            request()
        }.onSuccess {
            // 请求成功 调用parseVmResult解析网络请求返回的result，返回其中的代码和数据
            viewState.parseVmResult(it)
        }.onFailure {
            // 请求失败 RequestState在parseVmException中解析赋值
            viewState.parseVmException(it)
        }
    }
}

fun <T> MutableLiveData<RequestState<T>>.parseVmResult(
    result: BaseResponse<T>
) {
    // Data is delivered only when isCorrect is true; otherwise msg and code go into the Error.
    value = if (result.isCorrect()) {
        RequestState.Success(result.data)
    } else {
        RequestState.Error(AppException(result.msg, result.code))
    }
}

fun <T> MutableLiveData<RequestState<T>>.parseVmException(e: Throwable) {
    value = RequestState.Error(AppException(e))
}
