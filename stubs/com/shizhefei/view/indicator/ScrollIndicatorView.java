// Stand-in for the shizhefei ScrollIndicatorView: a horizontally scrolling row of tabs that keeps the selected tab in view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FixedIndicatorView mTabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new FixedIndicatorView(context);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTabs.mTabWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        setSplitAuto(true);
    }

    /** With split on, tabs narrower than the view together are stretched to fill its width. */
    public void setSplitAuto(boolean splitAuto) {
        setFillViewport(splitAuto);
        mTabs.mTabWeight = splitAuto ? 1 : 0;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((FixedIndicatorView.LayoutParams) mTabs.getChildAt(i).getLayoutParams()).weight = mTabs.mTabWeight;
        }
        mTabs.requestLayout();
    }

    /** Scrolls so that the selected tab, or the blend of two while dragging, sits in the middle. */
    void follow() {
        if (mTabs.getChildAt(mTabs.mScrollPosition) != null && getWidth() > 0) {
            scrollTo((mTabs.slideLeft() + mTabs.slideRight() - getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        follow();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mTabs.setAdapter(adapter);
    }

    @Override
    public IndicatorAdapter getAdapter() {
        return mTabs.getAdapter();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mTabs.setOnItemSelectListener(listener);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mTabs.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mTabs.setScrollBar(scrollBar);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        mTabs.setCurrentItem(item, anim);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mTabs.onPageScrolled(position, positionOffset);
    }
}
