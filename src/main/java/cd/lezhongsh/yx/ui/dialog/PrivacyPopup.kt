/*
 * Shows a centered consent popup whose text holds two tappable, colored spans that open agreement
 * pages in WebViewActivity. The static show builds the popup through XPopup, ignores touches
 * outside it and destroys the view on dismiss. onCreate, run by the popup base class, styles the
 * text and wires the two buttons. Accepting reports code 200 through callBack and dismisses the
 * popup, while declining exits the process.
 */
package cd.lezhongsh.yx.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ui.base.WebViewActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class PrivacyPopup(
    context: Context,
    val callBack: (code: Int) -> Unit
) : CenterPopupView(context) {
    lateinit var tvContent: TextView

    override fun getImplLayoutId(): Int {
        return R.layout.popup_privacy
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        tvContent = findViewById(R.id.tv_content)
        val privacyStr = context.getString(R.string.privacy_tip)
        val privacyTextColor = Color.parseColor("#E5432E")
        // Spans are set on a builder copy of privacyStr, so positions found in privacyStr still
        // line up because both hold the same characters.
        val spannable = SpannableStringBuilder(privacyStr)
        // First 《...》 pair links to the user agreement
        val startPos1 = privacyStr.indexOf('《')
        val endPos1 = privacyStr.indexOf('》')
        val privacySpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    context, "http://shop.example/new-protocol.html", "用户协议"
                )
            }
        }
        // The range runs from the opening bracket up to but not including the closing one, so '》'
        // keeps the default color and cannot be tapped.
        spannable.setSpan(ForegroundColorSpan(privacyTextColor), startPos1, endPos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacySpan1, startPos1, endPos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Last 《...》 pair links to the privacy policy
        var startPos2 = -1
        var endPos2 = -1
        // Scanning backward puts the second link on the last bracket pair. If the text holds only
        // one pair, both links cover the same range.
        for (i in spannable.indices.reversed()) {
            val char = spannable[i]
            if (char == '《') {
                startPos2 = i
                break
            }
        }
        for (i in spannable.indices.reversed()) {
            val char = spannable[i]
            if (char == '》') {
                endPos2 = i
                break
            }
        }

        val privacySpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    context, "http://shop.example/new-privacy-policy.html", "隐私政策"
                )
            }
        }
        spannable.setSpan(
            ForegroundColorSpan(privacyTextColor), startPos2, endPos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(privacySpan2, startPos2, endPos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvContent.text = spannable
        // LinkMovementMethod is what makes the ClickableSpans respond to taps inside the TextView.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        findViewById<Button>(R.id.btn_cancel).clickWithTrigger {
            // Declining ends the whole process instead of only closing the popup.
            System.exit(0)
        }

        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            callBack(200)
            dismiss()
        }
    }

    companion object {
        fun show(context: Context, callBack: (code: Int) -> Unit) {
            // Because isDestroyOnDismiss frees the view after it is dismissed, each call builds a
            // fresh PrivacyPopup.
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(PrivacyPopup(context, callBack)).show()
        }
    }
}
