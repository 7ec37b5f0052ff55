// Stand-in for the shizhefei ColorBar: a solid colour line under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mHeight;
    private int mWidth;

    public ColorBar(Context context, int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        int width = mWidth > 0 ? mWidth : right - left;
        int start = (left + right - width) / 2;
        canvas.drawRect(start, bottom - mHeight, start + width, bottom, mPaint);
    }
}
