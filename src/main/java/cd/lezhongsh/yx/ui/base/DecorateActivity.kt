/*
 * Hosts one fragment chosen by the class passed to start(). initView reads that class from the
 * intent, requires a DecorateAnnotation on it, and applies its status bar colour and title. It
 * then creates the fragment named by the annotation's tag through reflection and places it in
 * R.id.container with any argument bundle. A missing intent, class, annotation or fragment shows a
 * toast and finishes.
 */
package cd.lezhongsh.yx.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.showToast
import com.gyf.immersionbar.ImmersionBar

class DecorateActivity : BaseActivity() {
    private lateinit var rootView: LinearLayout
    /**
     * Skips super, so no back-dispatcher callback is registered here and system back keeps its
     * default behaviour; iv_back still goes through backClick().
     */
    override fun before() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .init()
    }

    override fun layoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun initView(savedInstanceState: Bundle?) {
        rootView = findViewById(R.id.ll_content)
        if (intent == null) {
            showToast("缺少必要的参数")
            finish()
            return
        }
        // Class is Serializable, so start() can store it with putExtra.
        var fragmentClass = intent.getSerializableExtra(FRAGMENT_CLASS) as Class<*>?
        var argument = intent.getBundleExtra(ARGUMENTS)
        if (fragmentClass == null) {
            showToast("缺少必要的参数")
            finish()
            return
        }

        // Only the annotation links the passed class to the fragment: its tag must be a name
        // Class.forName can load, such as a fully qualified class name.
        var annotation = fragmentClass.getAnnotation(DecorateAnnotation::class.java)
        if (annotation == null) {
            showToast("Fragment类缺少必要的注解")
            finish()
            return
        }

        if (!TextUtils.isEmpty(annotation.statusBarColor)) {
            ImmersionBar.with(this)
                .statusBarColor(annotation.statusBarColor)
                .init()
        }

        if (!TextUtils.isEmpty(annotation.title)) {
            setTitleText(annotation.title)
        } else {
            // With no title, the first child of ll_content is removed.
            rootView.removeViewAt(0)
        }

        initFragment(annotation.tag, argument)
    }

    fun onBackClick() {
        finish()
    }

    private fun initFragment(className: String, argument: Bundle?) {
        if (TextUtils.isEmpty(className)) {
            finish()
            return
        }
        var fragment: Fragment? = null
        try {
            var clazz = Class.forName(className)
            // Needs a public no-argument constructor; a load, construction or cast failure lands
            // in the catch.
            fragment = clazz.newInstance() as Fragment
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        if (fragment == null) {
            showToast("实例化Fragment异常")
            finish()
            return
        }
        if (argument != null) {
            fragment.arguments = argument
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment)
            // Allows the commit even when instance state has already been saved.
            commitAllowingStateLoss()
        }
    }

    companion object {
        const val FRAGMENT_CLASS = "fragmentClass"
        const val ARGUMENTS = "arguments"

        fun start(context: Context, clazz: Class<*>, arguments: Bundle? = null) {
            var intent = Intent(context, DecorateActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(FRAGMENT_CLASS, clazz)
            intent.putExtra(ARGUMENTS, arguments)
            context.startActivity(intent)
        }
    }
}
