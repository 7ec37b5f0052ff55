package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Dashed line across the diary page that marks where one printed page ends and the next begins. */
public class DiaryLineBetween extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiaryLineBetween(Context context) {
        this(context, null);
    }

    public DiaryLineBetween(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#BBBBBB"));
        mPaint.setStrokeWidth(density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.max(1, 2 * density)));
    }

    /** Places the line with its top at the given point of the page. */
    public void setPoint(PointF point) {
        setTranslationX(point.x);
        setTranslationY(point.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }
}
