/*
 * Base adapter for TagFlowLayout that wraps a list, where a null list counts as empty, and leaves
 * building each item's view to subclasses. notifyDataChanged runs the callback the layout
 * registers, and the layout then rebuilds every tag view from the same list.
 */
package cd.lezhongsh.yx.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChanged(Runnable onDataChanged) {
        mOnDataChanged = onDataChanged;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);
}
