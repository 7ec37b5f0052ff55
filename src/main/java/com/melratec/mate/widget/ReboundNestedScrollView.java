/*
 * Lets the first child be pulled past the top or bottom of the scroll range at half the finger's
 * speed by translating it, and animates it back on release. While an overscroll offset is held,
 * moves are consumed here; otherwise they go to NestedScrollView for normal scrolling.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** NestedScrollView whose content can be pulled past either end and springs back when released. */
public class ReboundNestedScrollView extends NestedScrollView {
    private float mLastY;
    private float mOffset;

    public ReboundNestedScrollView(Context context) {
        super(context);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the y here as well, since a down taken by a child never reaches onTouchEvent and
        // the first move would otherwise measure from a stale point.
        mLastY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Overscroll starts only when already offset or when pulling away from an end that
                // cannot scroll further.
                if (mOffset != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    // Half the finger movement gives resistance: a 40px pull moves the content
                    // 20px.
                    mOffset += dy / 2;
                    // Drops an offset that has crossed back past zero at one end, unless the
                    // content fits entirely and both ends apply.
                    if ((atTop && mOffset < 0 && !atBottom) || (atBottom && mOffset > 0 && !atTop)) {
                        mOffset = 0;
                    }
                    child.setTranslationY(mOffset);
                    if (mOffset != 0) {
                        // Consumes the move so NestedScrollView does not also scroll.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset != 0) {
                    // Springs back over 250 ms; mOffset is cleared at once, so the next gesture
                    // starts from zero even while the animation runs.
                    child.animate().translationY(0).setDuration(250).start();
                    mOffset = 0;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
