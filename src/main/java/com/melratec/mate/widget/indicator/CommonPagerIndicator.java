/*
 * Draws a single drawable under the pager titles and moves it as the pager scrolls. The navigator
 * supplies title positions through onPositionDataProvide; onPageScrolled interpolates left and
 * right edges between the current and next title and invalidates, and onDraw places the drawable
 * between those edges, its bottom at the view's bottom minus the offset and its height from the
 * set value or the drawable itself. Nothing is drawn until there is position data, a drawable and
 * a scroll that produced a positive width.
 */
package com.melratec.mate.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Pager indicator that draws a drawable under the current title and slides it with the pager.
 * Mode 0 spans the title, mode 2 (exactly) uses the drawable width set; yOffset lifts it from the bottom.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private Drawable mIndicatorDrawable;
    private int mDrawableHeight;
    private int mDrawableWidth;
    private int mYOffset;
    private List<PositionData> mPositionDataList;
    private float mLeft, mRight;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public CommonPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        mIndicatorDrawable = indicatorDrawable;
    }

    public void setDrawableHeight(int drawableHeight) {
        mDrawableHeight = drawableHeight;
    }

    public void setDrawableWidth(int drawableWidth) {
        mDrawableWidth = drawableWidth;
    }

    public void setYOffset(int yOffset) {
        mYOffset = yOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last entry, so on the last page current and next are the
        // same title and the indicator stays put.
        PositionData current = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        float currentLeft = left(current), currentRight = right(current);
        float nextLeft = left(next), nextRight = right(next);
        // Example: current spans 0..100, next spans 120..200, offset 0.5 gives mLeft 60 and mRight
        // 150.
        mLeft = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mRight = currentRight + (nextRight - currentRight) * positionOffset;
        invalidate();
    }

    private float left(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            // In exact mode the drawable is centred on the title: a title at 40..140 with width 30
            // gives edges 75..105.
            return (data.mLeft + data.mRight) / 2f - mDrawableWidth / 2f;
        }
        return data.mLeft;
    }

    private float right(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            return (data.mLeft + data.mRight) / 2f + mDrawableWidth / 2f;
        }
        return data.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The edges start at zero, so before the first onPageScrolled the width is zero and
        // nothing is drawn.
        if (mIndicatorDrawable == null || mRight <= mLeft) {
            return;
        }
        int bottom = getHeight() - mYOffset;
        int height = mDrawableHeight > 0 ? mDrawableHeight : mIndicatorDrawable.getIntrinsicHeight();
        mIndicatorDrawable.setBounds((int) mLeft, bottom - height, (int) mRight, bottom);
        mIndicatorDrawable.draw(canvas);
    }
}
