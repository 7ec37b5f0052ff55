/*
 * Intercepts touch events in dispatchTouchEvent to track a gesture that starts within EDGE_DP of
 * the left edge. It moves the whole window's decor view with the finger, then animates it off to
 * close or back to rest. State lives in mTracking, mDragging, the down point and a
 * VelocityTracker, which endTracking recycles when a gesture lifts or is cancelled. Subclasses get
 * mContext from onCreate and add Rx subscriptions to mSubList for onDestroy to unsubscribe.
 */
package com.melratec.mate.lib.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A screen that a drag starting at its left edge slides to the right; let go past a third of the
 * width, or flung, it closes, otherwise it slides back. Subscriptions put in mSubList end with the
 * screen.
 */
public class SwipeBackActivity extends FragmentActivity {
    private static final int EDGE_DP = 20;
    private static final int FLING_DP_PER_SECOND = 1000;
    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;
    protected Context mContext;
    protected List<Subscription> mSubList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips null entries and ones already ended, then empties the list so nothing is
        // unsubscribed twice.
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();
    }

    /** Turns the edge swipe on or off for this screen. */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        View decorView = getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the edge strip starts tracking: 20 dp is 60 px at density 3.
                mTracking = mSwipeBackEnable && ev.getX() < EDGE_DP * density;
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mTracking) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float dx = ev.getX() - mDownX;
                if (!mDragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // A drag begins once the finger has moved right by more than the touch slop
                    // and further right than up or down; a vertical move past the slop gives up
                    // tracking for this gesture.
                    if (dx > slop && dx > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Children receive a cancel so they drop the press they started and do not
                        // react to the rest of the gesture.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(ev.getY() - mDownY) > slop) {
                        mTracking = false;
                        break;
                    }
                }
                if (mDragging) {
                    // Clamped at 0 so the screen never moves left of its place; returning true
                    // keeps the move from the children.
                    decorView.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking && mDragging) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // Only a lift can close: with a 1080 px wide view, the screen closes past 360
                    // px, or at any distance if flung faster than 1000 dp per second.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (decorView.getTranslationX() > decorView.getWidth() / 3f
                            || mVelocityTracker.getXVelocity() > FLING_DP_PER_SECOND * density);
                    endTracking();
                    if (close) {
                        decorView.animate().translationX(decorView.getWidth()).setDuration(150).withEndAction(() -> {
                            finish();
                            // Zero animations stop the default exit transition from playing over
                            // the slide that just ran.
                            overridePendingTransition(0, 0);
                        }).start();
                    } else {
                        decorView.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                endTracking();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void endTracking() {
        mTracking = false;
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
