/*
 * Shows a web page with AgentWeb inside R.id.container of the activity_decorate layout. start()
 * packs the url and title into a nested Bundle stored under BUNDLE_PARAMS. initView unpacks it,
 * sets the title only when it is non-empty, and loads the url.
 */
package cd.lezhongsh.yx.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.logError
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb

class WebViewActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_decorate

    private lateinit var mAgentWeb: AgentWeb
    private var url = ""
    private var title = ""
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
        var container: FrameLayout = findViewById(R.id.container)
        var bundle = intent.getBundleExtra(BUNDLE_PARAMS)
        // Without the bundle, url and title keep their initial values and no title is set.
        bundle?.run {
            url = getString(WEB_URL, "")
            title = getString(WEB_TITLE, "")
        }
        if (!TextUtils.isEmpty(title))
            setTitleText(title)

        logError("webView加载地址$url")
        // The web view fills the container, and the built instance is kept in mAgentWeb.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    companion object {
        /**
         * WEB_URL and WEB_TITLE are keys inside this nested bundle, not direct intent extras.
         */
        private const val BUNDLE_PARAMS = "bundle_parmas"
        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
        fun start(context: Context, url: String, title: String = "") {
            val intent = Intent(context, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString(WEB_URL, url)
            bundle.putString(WEB_TITLE, title)
            intent.putExtra(BUNDLE_PARAMS, bundle)
            context.startActivity(intent)
        }
    }
}
