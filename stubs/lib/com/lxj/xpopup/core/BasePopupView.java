// Stand-in for XPopup (com.lxj.xpopup), not served here: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Shows the popup's inflated content in a plain Dialog, bottom-anchored for BottomPopupView and
 * wrap-sized at centre for CenterPopupView, marks its lifecycle resumed on show and stopped or
 * destroyed on dismiss, and limits height by getPopupHeight or getMaxHeight; in this stub popups
 * appear without animation, unlike XPopup, which animates them in.
 */
public class BasePopupView extends FrameLayout implements LifecycleOwner {
    public boolean dismissOnBackPressed = true, dismissOnTouchOutside = true, destroyOnDismiss;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Activity getActivity() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getInnerLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this);
            onCreate();
            dialog.setContentView(this);
            boolean bottom = this instanceof BottomPopupView, center = this instanceof CenterPopupView;
            Window w = dialog.getWindow();
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(center ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    center || bottom ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
            w.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setOnDismissListener(d -> {
                lifecycle.handleLifecycleEvent(destroyOnDismiss ? Lifecycle.Event.ON_DESTROY : Lifecycle.Event.ON_STOP);
                onDismiss();
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = getPopupHeight(), max = getMaxHeight();
        if (h > 0) heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        else if (max > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > max))
            heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
