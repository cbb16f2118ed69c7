/*
 * Base activity that fixes the startup order for its subclasses: onCreate runs before(), inflates
 * layoutId(), finds the optional title-bar views, then calls initView() and after(). The title-bar
 * views are looked up by id and may be absent, so the title, menu and back helpers do nothing in
 * layouts without them. System back and the iv_back icon both lead to backClick(), which runs a
 * registered callback or else finishes. The loading popup is built once and then reused.
 */
package cd.lezhongsh.yx.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity.
     */
    val TAG: String = javaClass.simpleName
    abstract fun layoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    /**
     * These stay null when the layout lacks the matching ids.
     */
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvMenu: TextView? = null
    private var loading: LoadingPopupView? = null

    /*抽象状态栏是否全屏*/
    open fun fullScreen(): Boolean = true
    /**
     * Runs before setContentView. An override that skips super loses the back callback and the
     * immersion setup, as in DecorateActivity.
     */
    open fun before() {

        //处理回退的回调 传入一个虚假的callback实现返回键的效果
        onBackPressedDispatcher.addCallback {
            backClick()
        }

        if (fullScreen()) {
            var mImmersionBar = ImmersionBar.with(this)
            mImmersionBar.statusBarDarkFont(true)
            mImmersionBar.transparentStatusBar()
            mImmersionBar.init()
        }
    }

    open fun after() {

    }

    /**
     * handleTitleBar must follow setContentView because findViewById needs the inflated content,
     * and initView comes after it so subclasses can call setTitleText.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        before()
        setContentView(layoutId())
        handleTitleBar()
        initView(savedInstanceState)
        after()
    }

    private fun handleTitleBar() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvMenu = findViewById(R.id.tv_menu)
        ivBack?.clickWithTrigger {
            backClick()
        }

    }

    private fun backClick() {
        // A registered callback fully replaces finish(), so it must finish the activity itself if
        // that is wanted.
        if (onBackClickCallBack == null) finish() else onBackClickCallBack!!.invoke()
    }


    fun setTitleText(title: Any) {
        // An Int of zero or less is not treated as a resource id, so setTitleText(0) leaves the
        // title unchanged; other types are ignored.
        if(title is Int && title <= 0 ) return

        if (title is Int) {
            tvTitle?.text = getString(title)
        }
        else if ( title is String||title is CharSequence) {
            tvTitle?.text = title.toString()
        }
    }

    fun setMenuText(menu: Any) {
        // The menu becomes visible before the value is checked, so setMenuText(0) shows tvMenu
        // with whatever text the layout gives it.
        tvMenu?.visibility = View.VISIBLE
        if(menu is Int && menu <= 0 ) return

        if (menu is Int) {
            tvMenu?.text = getString(menu)
        }
        else if ( menu is String||menu is CharSequence) {
            tvMenu?.text = menu.toString()
        }
    }

    private var onBackClickCallBack: (() -> Unit)? = null

    /**
     * Only takes effect after onCreate has run handleTitleBar; before that tvMenu is null and
     * nothing is registered.
     */
    fun setOnMenuClickListener(block: () -> Unit) {
        tvMenu?.clickWithTrigger {
            block.invoke()
        }
    }

    fun setOnBackClickCallBack(listener: () -> Unit) {
        onBackClickCallBack = listener
    }

    fun hideBack() {
        ivBack?.visibility = View.GONE
    }

    fun showLoadingDialog(
        content: String = "",
        cancelable: Boolean = true,
    ) {
        // The first call fixes content and cancelable, and later calls reuse that popup whatever
        // they pass.
        if (loading == null)
            loading = XPopup.Builder(this).dismissOnBackPressed(cancelable)
                .dismissOnTouchOutside(cancelable).asLoading(content)

        loading?.show()
    }

    fun dismissLoadingDialog() {
        loading?.dismiss()
    }

    fun getEmptyView(tip: String = "暂无数据!"): View {
        // It is inflated without a parent, so the caller must attach the returned view.
        var layout = LayoutInflater.from(this).inflate(R.layout.layout_empty,null)
        layout.findViewById<TextView>(R.id.tv_tip).text=tip
        return layout
    }
}
