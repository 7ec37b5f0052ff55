/*
 * Forwards each scroll change that ScrollView reports through onScrollChanged, with the new and
 * old offsets, to at most one listener. With none set, scrolling works as in a plain ScrollView.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports each scroll step to an OnScrollListener. */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }

    private OnScrollListener mOnScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; passing null to setOnScrollListener stops the reports.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
