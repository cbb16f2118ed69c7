/*
 * Shows the about-us screen, wiring each row to an action: suggestion and help-center rows open
 * their fragments through DecorateActivity, the version row runs checkUpdate, and the privacy and
 * protocol rows call Context extensions.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.widget.TextView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.openPrivacy
import cd.lezhongsh.yx.ext.openUserProtocol
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation

@DecorateAnnotation(tag = "cd.lezhongsh.yx.ui.tabfive.AboutUsFragment", title = "关于我们")
class AboutUsFragment: BaseFragment() {
    companion object{

    }

    override fun layoutResId(): Int {
        return R.layout.layout_about_us
    }

    /**
     * Views are looked up from rootView, so this relies on layoutResId's layout containing each of
     * these ids.
     */
    override fun initView() {
        rootView.findViewById<TextView>(R.id.tv_suggestion).clickWithTrigger{
            DecorateActivity.start(requireContext(), SuggestionFragment::class.java)
        }

        rootView.findViewById<TextView>(R.id.tv_help_center).clickWithTrigger{
            DecorateActivity.start(requireContext(), HelpCenterFragment::class.java)
        }

        rootView.findViewById<TextView>(R.id.tv_version).clickWithTrigger{
            checkUpdate()
        }

        rootView.findViewById<TextView>(R.id.tv_privacy).clickWithTrigger{
            requireContext().openPrivacy()
        }
        rootView.findViewById<TextView>(R.id.tv_protocol).clickWithTrigger{
            requireContext().openUserProtocol()
        }
    }

    /**
     * Makes no request and always shows the same up-to-date toast.
     */
    fun checkUpdate(){
        showToast("当前已是最新版本")
    }

    override fun initData() {

    }

}
