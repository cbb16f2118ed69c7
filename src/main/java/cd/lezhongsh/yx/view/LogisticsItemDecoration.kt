/*
 * Draws a timeline in a 32 dp left gutter of each visible row: a grey line, and a dot 16 dp below
 * the row's top that is red for adapter position 0 and grey otherwise.
 */
package cd.lezhongsh.yx.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LogisticsItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = (32 * parent.resources.displayMetrics.density).toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val cx = parent.paddingLeft + 16 * density
        val radius = 5 * density
        val last = (parent.adapter?.itemCount ?: 0) - 1
        paint.strokeWidth = density
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val cy = child.top + 16 * density
            paint.color = Color.parseColor("#DDDDDD")
            // The line starts at the dot for the first item and stops at the dot for the last, so
            // nothing is drawn above or below those dots; at density 2 the dot sits at paddingLeft
            // + 32 px with radius 10.
            c.drawLine(cx, if (position == 0) cy else child.top.toFloat(), cx, if (position == last) cy else child.bottom.toFloat(), paint)
            paint.color = if (position == 0) Color.parseColor("#E5432E") else Color.parseColor("#BBBBBB")
            c.drawCircle(cx, cy, radius, paint)
        }
    }
}
