/*
 * Provides the entry screen for a local-life section, whose enter link opens the merchant guide
 * inside a DecorateActivity. Click handlers are attached in onViewCreated after the superclass
 * call, while initView and initData do nothing.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfive.LocalLifeFragment",
    title = "本地生活"
)
class LocalLifeFragment : BaseFragment() {


    override fun layoutResId(): Int = R.layout.fragment_local_life

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens MerchantGuideFragment by its class through DecorateActivity.start, using this
        // fragment's context.
        rootView.findViewById<TextView>(R.id.tv_enter).clickWithTrigger {
            DecorateActivity.start(requireContext(), MerchantGuideFragment::class.java)
        }
        rootView.findViewById<TextView>(R.id.tv_proof).clickWithTrigger {

        }
    }


    override fun initView() {

    }

    override fun initData() {

    }
}
