// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served here: only the members this app calls.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain SeekBar underneath: progress stays whole, so setProgress(float) rounds and
 * getProgressFloat returns the int; tick texts spread evenly under the track and the ${PROGRESS}
 * text above the thumb each add one font line of padding the first time.
 */
public class IndicatorSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangeListener listener;
    private String indicatorFormat;
    private String[] tickTexts;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekParams is empty here, unlike the library's.
                if (listener != null) listener.onSeeking(new SeekParams());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float getProgressFloat() {
        return getProgress();
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setIndicatorTextFormat(String format) {
        if (indicatorFormat == null) setPadding(getPaddingLeft(), getPaddingTop() + (int) paint.getFontSpacing(), getPaddingRight(), getPaddingBottom());
        indicatorFormat = format;
        invalidate();
    }

    public void customTickTexts(String[] texts) {
        if (tickTexts == null) setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) paint.getFontSpacing());
        tickTexts = texts;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (tickTexts != null) for (int i = 0; i < tickTexts.length; i++) {
            if (tickTexts[i] == null) continue;
            float x = getPaddingLeft() + (tickTexts.length > 1 ? width * i / (tickTexts.length - 1) : width / 2);
            canvas.drawText(tickTexts[i], x, getHeight() - paint.descent(), paint);
        }
        if (indicatorFormat != null && getThumb() != null) canvas.drawText(indicatorFormat.replace("${PROGRESS}", String.valueOf(getProgress())),
                getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX(), -paint.ascent(), paint);
    }
}
