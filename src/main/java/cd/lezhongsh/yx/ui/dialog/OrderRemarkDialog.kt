/*
 * Bottom-anchored dialog that collects an order remark of up to 200 characters and hands it to
 * callBack when the submit icon is tapped. Views are wired in onCreateView, while window size and
 * placement are applied in onStart, once the dialog's window exists.
 */
package cd.lezhongsh.yx.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.getScreenHeight
import cd.lezhongsh.yx.ext.showToast

class OrderRemarkDialog(val callBack: (String) -> Unit) : DialogFragment() {
    // The fragment manager recreates the dialog (rotation, restored process) through the
    // no-argument constructor. The callback does not come back, so the recreated dialog closes
    // and the remark is asked for again.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    lateinit var etContent: EditText
    lateinit var tvCount: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_order_remark, container, false)
        initView(contentView)
        return contentView
    }

    private fun initView(view: View) {
        etContent = view.findViewById(R.id.et_content)
        tvCount = view.findViewById(R.id.tv_count)
        view.findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            this.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_submit).clickWithTrigger {
            val remark = etContent.text.toString().trim()
            // Blank or whitespace-only input is sent as the fixed 无备注 text, so callBack never
            // receives an empty string.
            callBack(if (TextUtils.isEmpty(remark)) "无备注" else remark)
            dismiss()
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counts the trimmed text, so "  ab  " shows 2/200; at 200 or more a toast appears
                // on every edit, but nothing here cuts the text.
                val size = s?.toString()?.trim()?.length ?: 0
                if (size >= 200) {
                    showToast("最多输入200个字符")
                }
                tvCount.text = "$size/200"
            }

        })
    }

    override fun onStart() {
        super.onStart()
        initParams()
    }

    /**
     * Runs on every start. It pins the window to the bottom at full width and half the screen
     * height, for example 1000 px on a 2000 px screen, with a transparent background. ADJUST_PAN
     * pans the window instead of resizing it when the keyboard opens.
     */
    private fun initParams() {
        dialog?.apply {
            window?.apply {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                attributes.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    decorView.setBackgroundColor(Color.TRANSPARENT)
                    gravity = Gravity.BOTTOM
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height =
                        (requireContext().getScreenHeight() * 0.50f).toInt()
                }.let { setAttributes(it) }
            }
        }
        this.isCancelable = true
    }


}
