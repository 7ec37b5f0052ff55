/*
 * A view that takes its size from code: setView measures and lays it out at the given size. It
 * paints a solid white rectangle over its whole area. Because setView runs measure and layout
 * itself, the view has a size even when no parent lays it out.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Opaque shape of the crop frame at the size given by setView; ImageCutViewNew cuts its mask with it. */
public class CropView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mViewWidth;
    private int mViewHeight;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setView(int width, int height) {
        // Clamped to at least 1 px per side, so a zero or negative size never gives an empty view.
        mViewWidth = Math.max(width, 1);
        mViewHeight = Math.max(height, 1);
        // With EXACTLY specs, resolveSize in onMeasure returns exactly mViewWidth and mViewHeight.
        measure(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY));
        layout(0, 0, mViewWidth, mViewHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a parent measures, its spec wins: EXACTLY takes the spec size, and AT_MOST takes
        // the smaller of the two.
        setMeasuredDimension(resolveSize(mViewWidth, widthMeasureSpec), resolveSize(mViewHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
