// Stand-in for the shizhefei FixedIndicatorView: tabs from the adapter's views sharing the width evenly, the selected one marked by the scroll bar.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Lays out one tab per adapter item in a horizontal row, each given width 0 and weight 1 so they
 * share the width evenly, and rebuilds the tabs whenever the adapter notifies. setCurrentItem and
 * onPageScrolled store the selection and the drag position and offset. updateSelection then marks
 * the selected tab, gives each tab its share of the drag to the transition listener, and redraws.
 * dispatchDraw paints the scroll bar between interpolated edges beneath the tabs. Tapping a tab
 * selects it and reports the new and previous index.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnTransitionListener mOnTransitionListener;
    private ScrollBar mScrollBar;
    private final Runnable mDataObserver = this::updateTabs;
    private int mCurrentItem;
    int mScrollPosition;
    float mScrollOffset;
    int mTabWidth = 0;
    float mTabWeight = 1;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mDataObserver);
        }
        mAdapter = adapter;
        adapter.registerObserver(mDataObserver);
        updateTabs();
    }

    @Override
    public IndicatorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mOnTransitionListener = listener;
        updateSelection();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        mCurrentItem = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        updateSelection();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        updateSelection();
    }

    /** Rebuilds the tabs from the adapter, handing each position its old view to reuse. */
    void updateTabs() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = mAdapter.getView(i, old, this);
            // The indicator sizes its tabs; margins the adapter set on a tab are kept.
            LayoutParams params = new LayoutParams(mTabWidth, ViewGroup.LayoutParams.MATCH_PARENT, mTabWeight);
            if (tab.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) tab.getLayoutParams();
                params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(tab, i, params);
            } else {
                tab.setLayoutParams(params);
            }
            final int position = i;
            tab.setOnClickListener(v -> {
                int pre = mCurrentItem;
                setCurrentItem(position, true);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(v, position, pre);
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(count);
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == mCurrentItem);
            if (mOnTransitionListener != null) {
                float percent = i == mScrollPosition ? 1 - mScrollOffset : i == mScrollPosition + 1 ? mScrollOffset : 0;
                mOnTransitionListener.onTransition(tab, i, percent);
            }
        }
        if (getParent() instanceof ScrollIndicatorView) {
            ((ScrollIndicatorView) getParent()).follow();
        }
        invalidate();
    }

    /** The left edge of the selected tab, or of the blend of two tabs while a page is dragged. */
    int slideLeft() {
        View from = getChildAt(mScrollPosition);
        View to = getChildAt(mScrollPosition + 1);
        return to == null ? from.getLeft() : (int) (from.getLeft() + (to.getLeft() - from.getLeft()) * mScrollOffset);
    }

    int slideRight() {
        View from = getChildAt(mScrollPosition);
        View to = getChildAt(mScrollPosition + 1);
        return to == null ? from.getRight() : (int) (from.getRight() + (to.getRight() - from.getRight()) * mScrollOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mScrollBar != null && getChildAt(mScrollPosition) != null) {
            mScrollBar.draw(canvas, slideLeft(), getPaddingTop(), slideRight(), getHeight() - getPaddingBottom());
        }
        super.dispatchDraw(canvas);
    }
}
