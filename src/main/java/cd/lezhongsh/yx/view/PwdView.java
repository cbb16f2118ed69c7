/*
 * Shows a six-digit PIN pad: it inflates a layout with six display cells, ten digit keys, a cancel
 * key and a delete key, and routes every key click to onClick. Digits are appended to codes and
 * mirrored into the cells in tvCodes by matching index; delete drops the last digit and blanks its
 * cell. When the sixth digit arrives, the joined string goes to the listener, while cancel only
 * notifies it.
 */
package cd.lezhongsh.yx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cd.lezhongsh.yx.R;

import java.util.ArrayList;
import java.util.List;

public class PwdView extends RelativeLayout implements View.OnClickListener {

    public TextView tv_code1;
    public TextView tv_code2;
    public TextView tv_code3;
    public TextView tv_code4;
    public TextView tv_code5;
    public TextView tv_code6;

    public TextView tv_num0;
    public TextView tv_num1;
    public TextView tv_num2;
    public TextView tv_num3;
    public TextView tv_num4;
    public TextView tv_num5;
    public TextView tv_num6;
    public TextView tv_num7;
    public TextView tv_num8;
    public TextView tv_num9;

    public TextView tv_cancel;
    public TextView tv_delete;

    public Context context;
    public OnInputListener onInputListener;

    /**
     * Entered digits in order, at most six; its size is also the index of the next empty cell in
     * tvCodes.
     */
    public List<String> codes = new ArrayList<>();
    /**
     * Cells in left-to-right order; the add order in initView decides which cell shows which
     * digit.
     */
    public List<TextView> tvCodes = new ArrayList<>();

    public PwdView(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public PwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    public final void loadView() {
        // Inflating with this as root attaches the layout to this view; initView must run before
        // initEvent, or the listeners would be set on null fields.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_pwd, this);
        initView(mView);
        initEvent();
    }

    public final void initView(View mView) {
        tv_code1 = mView.findViewById(R.id.tv_code1);
        tv_code2 = mView.findViewById(R.id.tv_code2);
        tv_code3 = mView.findViewById(R.id.tv_code3);
        tv_code4 = mView.findViewById(R.id.tv_code4);
        tv_code5 = mView.findViewById(R.id.tv_code5);
        tv_code6 = mView.findViewById(R.id.tv_code6);

        tvCodes.add(tv_code1);
        tvCodes.add(tv_code2);
        tvCodes.add(tv_code3);
        tvCodes.add(tv_code4);
        tvCodes.add(tv_code5);
        tvCodes.add(tv_code6);

        tv_num0 = mView.findViewById(R.id.tv_num0);
        tv_num1 = mView.findViewById(R.id.tv_num1);
        tv_num2 = mView.findViewById(R.id.tv_num2);
        tv_num3 = mView.findViewById(R.id.tv_num3);
        tv_num4 = mView.findViewById(R.id.tv_num4);
        tv_num5 = mView.findViewById(R.id.tv_num5);
        tv_num6 = mView.findViewById(R.id.tv_num6);
        tv_num7 = mView.findViewById(R.id.tv_num7);
        tv_num8 = mView.findViewById(R.id.tv_num8);
        tv_num9 = mView.findViewById(R.id.tv_num9);

        tv_cancel = mView.findViewById(R.id.tv_cancel);
        tv_delete = mView.findViewById(R.id.tv_delete);
    }

    public final void initEvent() {
        tv_num0.setOnClickListener(this);
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        tv_num9.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Cancel leaves the entered digits in place and only informs the listener.
        if (v.getId() == R.id.tv_cancel) {
            if (onInputListener != null) {
                onInputListener.onCancel();
            }
        } else if (v.getId() == R.id.tv_delete) {

            if (codes.isEmpty()) {
                return;
            }

            // After removal, the new size equals the index of the cell the digit occupied; e.g.
            // with three digits, delete leaves size 2 and blanks tvCodes index 2.
            codes.remove(codes.size() - 1);
            tvCodes.get(codes.size()).setText("");

        } else {
            // Once six digits are held, further digit presses are ignored until delete is used.
            if (codes.size() < 6) {
                // Any click that is not cancel or delete is treated as a digit key, and the key's
                // label text is stored as the digit.
                codes.add(((TextView) v).getText().toString());

                for (int i = 0; i < codes.size(); i++) {
                    tvCodes.get(i).setText(codes.get(i));
                }

                // Fires only on the press that adds the sixth digit, so it repeats only if a digit
                // is deleted and entered again.
                if (codes.size() == 6) {
                    if (onInputListener != null) {
                        onInputListener.onSuccess(getCode());
                    }
                }
            }
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Joins the digits in entry order; returns an empty string when nothing is entered.
     */
    public String getCode() {
        StringBuilder code = new StringBuilder();

        for (String s : codes) {
            code.append(s);
        }

        return code.toString();
    }

    /**
     * onSuccess receives the full six-digit string; onCancel is called when the cancel key is
     * pressed.
     */
    public interface OnInputListener {
        void onSuccess(String code);

        void onCancel();
    }
}
