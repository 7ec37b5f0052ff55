// Stand-in for IndicatorSeekBar: a platform SeekBar (0 to 100) that reports progress through OnSeekChangeListener and shows the formatted progress above the thumb while dragged.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Extends the platform SeekBar, whereas the library's widget is a plain View that draws its own
 * track, ticks and range.
 */
public class IndicatorSeekBar extends SeekBar {
    private static final String PROGRESS = "${PROGRESS}";
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangeListener mOnSeekChangeListener;
    private String mIndicatorTextFormat;
    private boolean mTracking;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnSeekChangeListener != null) {
                    // Every change is reported, whether from a drag or from setProgress, with no
                    // fromUser flag, which the library's SeekParams carries.
                    mOnSeekChangeListener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                invalidate();
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }

    /** The text shown above the thumb while dragging; "${PROGRESS}" stands for the progress. */
    public void setIndicatorTextFormat(String format) {
        if (mIndicatorTextFormat == null) {
            // Makes room above the track for the text.
            setPadding(getPaddingLeft(), getPaddingTop() + (int) (mTextPaint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
        }
        mIndicatorTextFormat = format;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTracking && mIndicatorTextFormat != null && getThumb() != null) {
            float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX();
            canvas.drawText(mIndicatorTextFormat.replace(PROGRESS, String.valueOf(getProgress())), x, mTextPaint.getTextSize(), mTextPaint);
        }
    }
}
