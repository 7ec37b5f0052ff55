/*
 * Draws mNum dots and highlights the one for the pager's current position reduced modulo mRealNum.
 * It registers as the pager's listener, so every page selection moves the highlight and redraws.
 */
package com.melratec.mate.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Row of dots under an endless banner; the dot of the current real item is highlighted. */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNum;
    private int mRealNum;
    /**
     * Raw pager position, which in an endless pager can be far larger than the item count.
     */
    private int mPosition;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mPosition = position;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setNum(int num) {
        mNum = num;
        requestLayout();
        invalidate();
    }

    public void setRealNum(int realNum) {
        mRealNum = realNum;
        invalidate();
    }

    /** As wide as the row of dots and as high as one dot, plus the padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float radius = 3 * getResources().getDisplayMetrics().density;
        // Dot radius is 3 dp and centres are four radii apart; at density 2 with 5 dots the width
        // is 6*4*4 + 12 = 108 px plus padding.
        int width = (int) Math.ceil(radius * 4 * Math.max(mNum - 1, 0) + radius * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNum <= 0) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Centres the row horizontally: the first centre sits half of the total centre span left
        // of the middle.
        float start = (getWidth() - gap * (mNum - 1)) / 2f;
        // Maps the pager position to a real item, for example 5002 with 5 real items selects dot
        // 2; without a real count the position is used directly.
        int selected = mRealNum > 0 ? mPosition % mRealNum : mPosition;
        for (int i = 0; i < mNum; i++) {
            // The selected dot is opaque white, the others half-transparent white.
            mPaint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
