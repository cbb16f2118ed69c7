// Stand-in for XPopup (com.lxj.xpopup), not served here: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean back = true, touch = true, destroy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean value) {
            back = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            touch = value;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean value) {
            destroy = value;
            return this;
        }

        /**
         * Drag, view mode and moving up above the keyboard, set here and in the next two methods,
         * are ignored by this stub.
         */
        public Builder enableDrag(boolean value) {
            return this;
        }

        public Builder isViewMode(boolean value) {
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnBackPressed = back;
            popup.dismissOnTouchOutside = touch;
            popup.destroyOnDismiss = destroy;
            return popup;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                       OnConfirmListener confirm, OnCancelListener cancel, boolean isHideCancel) {
            return asCustom(confirm(title, content, null, cancelText, confirmText, confirm, cancel, null, isHideCancel));
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint, OnInputConfirmListener listener) {
            return asCustom(confirm(title, content, hint, null, null, null, null, listener, false));
        }

        /**
         * This stub ignores iconIds, so rows show text only, unlike XPopup, which draws the given
         * icon beside each item.
         */
        public BasePopupView asBottomList(CharSequence title, String[] data, int[] iconIds, OnSelectListener listener) {
            return asCustom(new BottomPopupView(context) {
                @Override
                protected void onCreate() {
                    LinearLayout box = box(getContext());
                    if (!TextUtils.isEmpty(title)) box.addView(text(getContext(), title, 14, Color.GRAY));
                    for (int i = 0; i < data.length; i++) {
                        int position = i;
                        TextView row = text(getContext(), data[i], 16, Color.BLACK);
                        row.setGravity(Gravity.CENTER);
                        row.setOnClickListener(v -> {
                            if (listener != null) listener.onSelect(position, data[position]);
                            dismiss();
                        });
                        box.addView(row);
                    }
                    addView(box);
                }
            });
        }

        private BasePopupView confirm(CharSequence title, CharSequence content, CharSequence hint, CharSequence cancelText,
                                      CharSequence confirmText, OnConfirmListener confirm, OnCancelListener cancel,
                                      OnInputConfirmListener input, boolean hideCancel) {
            return new CenterPopupView(context) {
                @Override
                protected void onCreate() {
                    Context c = getContext();
                    LinearLayout box = box(c);
                    box.setMinimumWidth((int) (280 * c.getResources().getDisplayMetrics().density));
                    if (!TextUtils.isEmpty(title)) box.addView(text(c, title, 18, Color.BLACK));
                    if (!TextUtils.isEmpty(content)) box.addView(text(c, content, 15, Color.DKGRAY));
                    EditText edit = new EditText(c);
                    edit.setHint(hint);
                    if (input != null) box.addView(edit);
                    LinearLayout row = new LinearLayout(c);
                    row.setGravity(Gravity.END);
                    if (!hideCancel) row.addView(button(c, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, Color.GRAY, v -> {
                        if (cancel != null) cancel.onCancel();
                        dismiss();
                    }));
                    row.addView(button(c, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 0xFFE5432E, v -> {
                        if (input != null) input.onConfirm(edit.getText().toString());
                        else if (confirm != null) confirm.onConfirm();
                        dismiss();
                    }));
                    box.addView(row);
                    addView(box);
                }
            };
        }

        private static LinearLayout box(Context c) {
            float d = c.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding((int) (16 * d), (int) (8 * d), (int) (16 * d), (int) (8 * d));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(12 * d);
            box.setBackground(bg);
            return box;
        }

        private static TextView text(Context c, CharSequence s, float sp, int color) {
            int p = (int) (12 * c.getResources().getDisplayMetrics().density);
            TextView t = new TextView(c);
            t.setText(s);
            t.setTextSize(sp);
            t.setTextColor(color);
            t.setPadding(0, p, 0, p);
            return t;
        }

        private static TextView button(Context c, CharSequence s, int color, View.OnClickListener listener) {
            TextView b = text(c, s, 16, color);
            b.setPadding(b.getPaddingTop() * 2, b.getPaddingTop(), 0, b.getPaddingTop());
            b.setOnClickListener(listener);
            return b;
        }
    }
}
