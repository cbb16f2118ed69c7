/*
 * Bottom popup that hosts a PwdView, passes the entered password to callBack and then dismisses; a
 * cancel from PwdView only dismisses.
 */
package cd.lezhongsh.yx.ui.dialog

import android.content.Context

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.view.PwdView

import com.lxj.xpopup.core.BottomPopupView

class PassWordInputPopup(val callBack: (String) -> Unit, context: Context) :
    BottomPopupView(context) {
    lateinit var pwdView: PwdView

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_password_input
    }

    override fun onCreate() {
        super.onCreate()
        pwdView = findViewById(R.id.pwd_view)
        // callBack runs before dismiss, so it receives the value while the popup is still showing.
        pwdView.setOnInputListener(object : PwdView.OnInputListener {
            override fun onSuccess(psd: String) {
                callBack(psd)
                dismiss()
            }

            override fun onCancel() {
                dismiss()
            }
        })
    }
}
