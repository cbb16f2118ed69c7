/*
 * Single-line ticker built on TextSwitcher that cycles through ArticleBean titles with the marquee
 * in and out animations. A Timer fires every 2 s on a background thread and posts each text change
 * to the main thread. setData restarts the cycle with new items, and the click listener reports
 * the index currently on screen.
 */
package cd.lezhongsh.yx.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.ArticleBean
import java.util.Timer
import java.util.TimerTask

class MarqueeView(private val context: Context, attrs: AttributeSet?) : TextSwitcher(context, attrs) {
    //当前滚动的位置
    var scrollPosition = 0
    var datas: MutableList<ArticleBean>
    /**
     * Cancelled and set to null by stopScroll because a cancelled Timer cannot schedule again.
     * isStart keeps startScroll from scheduling a second task on a running timer.
     */
    var timer: Timer? = null
    var isStart = false
    init {
        setInAnimation(context, R.anim.marquee_in)
        setOutAnimation(context, R.anim.marquee_out)
        //这里设置ViewFactory工厂，用来生产TextView显示数据
        setFactory {
            val t = TextView(context)
            t.ellipsize = TextUtils.TruncateAt.END
            t.maxLines = 1
            t.setTextColor(Color.parseColor("#999999"))
            t.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            t
        }

        datas = mutableListOf()
    }

    //数据更新，先停止滚动，更新数据，再开启滚动
    fun setData(data: MutableList<ArticleBean>) {
        // scrollPosition is not reset, so new data continues from it: with scrollPosition 5 and 3
        // new items, the first title shown is index 2.
        stopScroll()
        datas.clear()
        datas.addAll(data)
        startScroll()
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up on the next tick.
     */
    fun getData():MutableList<ArticleBean>{
        return datas
    }

    //停止滚动
    fun stopScroll() {
        timer?.cancel()
        timer = null
        isStart = false
    }

    //开始滚动，立即显示第一个，然后每2s显示一个
    fun startScroll() {
        if (timer == null) {
            timer = Timer()
        }
        if (!isStart) {
            timer?.schedule(object : TimerTask() {
                var first = true
                override fun run() {
                    // The position advances on the main thread, where the click reads it, and only
                    // after the first display, so with 3 items the ticks show 0, 1, 2, 0 and so on.
                    post {
                        if (datas.isNotEmpty()) {
                            if (!first) scrollPosition++
                            first = false
                            setText(datas[scrollPosition % datas.size].title)
                        }
                    }
                }
            }, 0, 2000)
            isStart = true
        }
    }

    //设置点击事件，传出去的值是当前显示的index
    fun setClickListener(click: (index:Int) -> Unit) {
        // Reports scrollPosition modulo the list size, which is the index the last tick displayed,
        // or -1 when there is no data.
        setOnClickListener {
            click(if(datas.size>0){
                scrollPosition %datas.size
            }else{
                -1
            })
        }
    }
}
