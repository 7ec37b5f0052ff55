/*
 * Horizontal container that takes over a leftward swipe once its first child, the list, cannot
 * scroll further right, and slides all children left at half the finger's speed. Releasing after
 * the slide reaches 60dp calls the listener, and any up or cancel snaps the children back.
 * onInterceptTouchEvent decides the hand-over and sets the start point that onTouchEvent measures
 * from.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Horizontal strip around a sideways list: pulling the list further left once it shows its last item
 * drags the strip, and letting go after a pull of 60dp or more calls OnStartActivity (open the full page).
 */
public class StickyNavLayouts extends LinearLayout {

    public interface OnStartActivityListener {
        void onStart();
    }

    /**
     * Minimum leftward movement before the swipe is taken, so taps and small jitters stay with the
     * list.
     */
    private final int mTouchSlop;
    private final float mTrigger;
    private OnStartActivityListener mListener;
    private float mDownX, mDownY, mLastX;
    private float mOffset;

    public StickyNavLayouts(Context context) {
        this(context, null);
    }

    public StickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnStartActivity(OnStartActivityListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                View list = getChildCount() > 0 ? getChildAt(0) : null;
                // Takes only a mostly horizontal leftward drag past the slop while the list cannot
                // scroll right any more.
                if (dx < -mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && list != null && !list.canScrollHorizontally(1)) {
                    // Measures from here rather than the down point, so the slide starts without a
                    // jump.
                    mLastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        // Everything else stays with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half speed and capped at 0, so the strip only moves left: a 200px leftward drag
                // gives -100px.
                mOffset = Math.min(0, mOffset + (ev.getX() - mLastX) / 2);
                mLastX = ev.getX();
                setChildrenOffset(mOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift opens the page; a cancel just snaps back. At density 2 the
                // trigger is 120px, reached by a 240px drag.
                if (-mOffset >= mTrigger && mListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                    mListener.onStart();
                }
                mOffset = 0;
                setChildrenOffset(0);
                return true;
            default:
                return true;
        }
    }

    private void setChildrenOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            // Moves every child, not only the list, so anything after it slides along.
            getChildAt(i).setTranslationX(offset);
        }
    }
}
