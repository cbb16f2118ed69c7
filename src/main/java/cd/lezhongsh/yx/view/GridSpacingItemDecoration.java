/*
 * Computes per-item offsets for a RecyclerView grid so each column gets an equal share of the
 * horizontal spacing, with optional spacing on the outer edges and above the first row.
 */
package cd.lezhongsh.yx.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter中的位置
        int position = parent.getChildAdapterPosition(view);
        //计算这个child 处于第几列
        int column = position % spanCount;
        if (includeEdge) {
            // Integer math gives every item the same total horizontal inset; e.g. spanCount 3,
            // spacing 30 gives left/right 30/10, 20/20, 10/30 for columns 0, 1, 2, so each inner
            // gap sums to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            //如果position 小于spanCount 说明少于一行（列/行） 对他们top 设置 为spacing
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//item 的底部统一设置为spacing
        } else {
            // Without edges the outer sides get 0; spanCount 3, spacing 30 gives 0/20, 10/10,
            // 20/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
