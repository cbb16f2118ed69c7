/*
 * Base fragment that inflates layoutResId() into rootView and runs initView() and initData() only
 * once per view, on the first onResume while the fragment is not hidden. isLoaded records that
 * this has happened, and onDestroyView clears it so a recreated view is set up again. A loading
 * popup is built on first use and then reused.
 */
package cd.lezhongsh.yx.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cd.lezhongsh.yx.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class BaseFragment : Fragment() {
    val TAG: String = javaClass.simpleName
    lateinit var rootView: View
    /**
     * Renamed on the JVM because the rootView property's getter already has the signature
     * getRootView().
     */
    @JvmName("requireRootView")
    fun getRootView(): View = rootView
    private var isLoaded = false
    private var loading: LoadingPopupView? = null

    abstract fun layoutResId(): Int
    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }

    abstract fun initView()
    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            layoutResId(),
            container, false
        )
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden with hide() is not set up here; nothing else calls
        // onFragmentFirstVisible, so setup waits for a later onResume while visible.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // After a back-stack return the view is new, so the next onResume must run setup again.
        isLoaded = false
    }

    fun getEmptyView(tip: String = "暂无数据!"): View {
        var layout = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null)
        layout.findViewById<TextView>(R.id.tv_tip).text = tip
        return layout
    }

    fun showLoadingDialog(
        content: String = "",
        cancelable: Boolean = true,
    ) {
        if (loading == null)
            // content and cancelable apply only on this first build.
            loading = XPopup.Builder(requireContext()).dismissOnBackPressed(cancelable)
                .dismissOnTouchOutside(cancelable).asLoading(content)

        loading?.show()
    }

    fun dismissLoadingDialog() {
        loading?.dismiss()
    }
}
