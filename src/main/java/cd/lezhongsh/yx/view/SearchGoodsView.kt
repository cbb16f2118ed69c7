/*
 * Search bar that starts as a cover text with an icon and switches to an editable field on
 * showEditText. A text watcher toggles the clear button as the text changes. Clearing sets empty
 * text, so the watcher hides the button again. The search button hands the trimmed keyword to the
 * caller's listener.
 */
package cd.lezhongsh.yx.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ext.clickWithTrigger

class SearchGoodsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 搜索条 编辑框 */
    lateinit var editText: EditText
    /** 搜索条 搜索按钮 */
    lateinit var ivSearch: ImageView
    /** 搜索条 清除按钮 */
    lateinit var ivClear: ImageView
    /** 搜索条 搜索图标 */
    lateinit var ivSearchIcon: ImageView
    /** 搜索条 模拟搜索 */
    lateinit var tvCover: TextView

    init {
        initView()
    }

    fun initView() {
        View.inflate(context, R.layout.layout_search_goods, this)
        ivClear = findViewById(R.id.iv_clear)
        editText = findViewById(R.id.editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                when {
                    // The clear button shows while there is text to clear.
                    edit == null || edit.isEmpty() -> {
                        ivClear.visibility = View.GONE
                    }
                    else -> ivClear.visibility = View.VISIBLE
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {}
        })
        ivSearch = findViewById(R.id.iv_search)
        ivSearchIcon = findViewById(R.id.iv_search_icon)
        tvCover = findViewById(R.id.tv_cover)
        // Setting empty text runs afterTextChanged above, which hides this button again.
        ivClear.clickWithTrigger {
            editText.setText("")
        }
    }
    /**
     * Hides the cover text and search icon, shows the field in their place and makes it focusable.
     */
    fun showEditText(){
        editText.visibility = View.VISIBLE
        tvCover.visibility = View.GONE
        ivSearchIcon.visibility = View.GONE
        editText.isFocusable = true
    }

    /**
     * Setting text in code also runs the watcher, so the clear button appears for non-empty
     * content.
     */
    fun setEditText(content:String){
        editText.setText(content)
    }

    fun getEditTextView():EditText{
        return editText
    }

    /**
     * Trimmed, so " ab " gives "ab" and whitespace-only text gives an empty string.
     */
    fun getKeyWord():String{
        return editText.text.toString().trim()
    }

    fun setSearchClickListener(searchListener:(data:String)->Unit){
        ivSearch.clickWithTrigger {
            // Only fully empty text is ignored. Whitespace-only text passes this check and reaches
            // the listener as an empty key after trimming.
            if(editText.text.isEmpty()){
                return@clickWithTrigger
            }
            val key =editText.text.toString().trim()
            searchListener(key)
        }
    }


}
