/*
 * Shows one help article as HTML in a WebView and tears that WebView down when the fragment is
 * destroyed. initView finds the WebView. initData opens a loading popup, reads "id" and "title"
 * from the arguments, sets the host's title and calls loadData. loadData fetches helpDetail(id),
 * loads the returned content and dismisses the popup. The popup is created in initData, so
 * loadData must come after it.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView

import androidx.lifecycle.lifecycleScope

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import kotlinx.coroutines.launch

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.WebViewDetailFragment", title = "帮助中心")
class WebViewDetailFragment : BaseFragment() {
    /**
     * Nullable so destroy can drop it; every later use goes through ?. and is skipped once it is
     * null.
     */
    var webview: WebView? = null
    /**
     * Calling loadData before initData assigns this throws UninitializedPropertyAccessException.
     */
    lateinit var loading: LoadingPopupView

    override fun layoutResId() = R.layout.fragment_local_webview

    override fun initView() {
        webview = rootView.findViewById(R.id.webview)
    }

    override fun initData() {
        loading = XPopup.Builder(requireContext()).asLoading()
        loading.show()

        // Both a missing key and null arguments give -1, which stops setup before the title or
        // request.
        val id = arguments?.getInt("id", -1) ?: -1
        if (id == -1) {
            return
        }

        val title = arguments?.getString("title")
        // isEmpty is true for null as well as "", so title!! cannot throw. The cast needs the host
        // to be a DecorateActivity.
        if (!TextUtils.isEmpty(title)) {
            (requireActivity() as DecorateActivity).setTitleText(title!!)
        }
        loadData(id)
    }

    fun loadData(id: Int) {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.helpDetail(id)
            }.onSuccess {
                if (it.isCorrect()) {
                    // The article content is loaded as UTF-8 HTML, with relative links in it
                    // resolved against the given base URL.
                    webview?.loadDataWithBaseURL(
                        "http://static-assets.example", it.data.content,
                        "text/html", "UTF-8", null
                    )
                }
                // Dismissed whether or not isCorrect passes, so the popup closes on any response.
                loading.dismiss()
            }.onFailure { throwable ->
                logError("helpDetail：" + throwable.parseErrorString())
                loading.dismiss()
            }
        }
    }

    override fun onDestroy() {
        // Runs before super so the WebView is released while the fragment still holds it.
        destroy()
        super.onDestroy()
    }

    private fun destroy() {
        webview?.let {
            it.loadUrl("about:blank")
            val parentView = it.parent
            // The WebView is detached from its parent before destroy is called on it.
            if (parentView != null) (parentView as ViewGroup).removeView(webview)
            it.stopLoading()
            it.settings.javaScriptEnabled = false
            it.clearHistory()
            it.clearCache(true)
            it.removeAllViewsInLayout()
            it.removeAllViews()
            it.webChromeClient = null
            it.destroy()
            // Clearing the reference makes a second destroy call do nothing.
            webview = null
        }
    }

}
