/*
 * Shows a bottom sheet that lists either one brand parameter or a list of service names with their
 * descriptions. Each show overload stores its input in the companion object before building the
 * popup. onCreate then reads that shared state to fill the container, and onDismiss clears it
 * along with the added views. Because content is checked first, a non-empty content string takes
 * precedence over any serviceIds that are also set.
 */
package cd.lezhongsh.yx.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.ServiceId
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.getScreenHeight

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 详情底部参数弹窗
 */
class GoodProtectPopup(context: Context) : BottomPopupView(context) {

    /**
     * These fields are shared by every instance, so they must be set before the popup is created,
     * and they hold the data for only one popup at a time.
     */
    companion object {
        var serviceIds: List<ServiceId>? = null
        var content:String = ""
        fun show(context: Context, serviceIds: List<ServiceId>?) {
            this.serviceIds = serviceIds
            XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(GoodProtectPopup(context))
                .show()
        }
        fun show(context:Context,content:String){
            this.content = content
            XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(GoodProtectPopup(context))
                .show()
        }
    }
    override fun getImplLayoutId(): Int = R.layout.popup_good_proctect
    private lateinit var container: LinearLayout
    /**
     * The sheet is half the screen height; for example, a 2400 px screen gives a 1200 px sheet.
     */
    override fun getPopupHeight(): Int {
        return context.getScreenHeight()/2
    }

    /**
     * Removes the generated views and resets both shared fields before the base dismiss runs, so
     * the next show starts from empty state.
     */
    override fun onDismiss() {
        container.removeAllViews()
        content =""
        serviceIds = null
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        container = findViewById(R.id.ll_content)
        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismiss()
        }
        // In brand mode the container becomes horizontal so the grey label and the dark value sit
        // side by side, and the header text is replaced.
        if (!TextUtils.isEmpty(content)){
            container.orientation = LinearLayout.HORIZONTAL
            val textView = findViewById<TextView>(R.id.tv1)
            textView.text = "产品参数"
            val tvLabel = TextView(context)
            tvLabel.textSize = 14f
            tvLabel.text = "品牌"
            tvLabel.setTextColor(Color.parseColor("#999999"))
            container.addView(tvLabel)
            val tvValue = TextView(context)
            tvValue.textSize = 14f
            tvValue.text = content
            tvValue.setTextColor(Color.parseColor("#1F1C1E"))
            tvValue.setPadding(15,0,0,0)
            container.addView(tvValue)
        }else{
            // Null serviceIds adds nothing. Otherwise each service adds two views in order: a 16sp
            // name, then a 13sp grey description whose 30 px bottom padding spaces it from the
            // next entry.
            serviceIds?.let {
                for ( i in it.indices){
                    val service: ServiceId = it[i]
                    val tvName = TextView(context)
                    tvName.textSize = 16f
                    tvName.text = service.name
                    tvName.setTextColor(Color.parseColor("#1F1C1E"))
                    container.addView(tvName)
                    val tvDescription = TextView(context)
                    tvDescription.textSize = 13f
                    tvDescription.text = service.description
                    tvDescription.setTextColor(Color.parseColor("#999999"))
                    tvDescription.setPadding(0,9,0,30)
                    container.addView(tvDescription)
                }
            }
        }
    }
}
