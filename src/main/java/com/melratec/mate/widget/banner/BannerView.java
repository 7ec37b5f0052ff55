/*
 * Hosts a full-size ViewPager and drives it with a self-reposting task on the main thread.
 * startAutoScroll and stopAutoScroll schedule and cancel that task, and setAutoScroll can forbid
 * it. The running flag survives detaching, so auto-scroll resumes on reattach.
 */
package com.melratec.mate.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Endless banner: a ViewPager over a BannerBaseAdapter that turns to the next page every few seconds. */
public class BannerView extends FrameLayout {
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll = true;
    private boolean mRunning;
    /**
     * Advances one page with animation, then always reposts itself, so scrolling continues until
     * stopAutoScroll removes it.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BannerBaseAdapter adapter) {
        // The adapter gets a reference back to this view before the pager uses it.
        adapter.setBannerView(this);
        mViewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /** Starts in the middle of the endless pages, on the first real item: realCount x 1000. */
    public void resetCurrentPosition(int realCount) {
        if (realCount > 0) {
            // For example realCount 5 gives item 5000, and 5000 % 5 is 0, leaving many pages to
            // swipe either way.
            mViewPager.setCurrentItem(realCount * 1000, false);
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        if (!autoScroll) {
            stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        // Clearing any pending task first keeps exactly one task queued, however often this is
        // called.
        stopAutoScroll();
        if (mAutoScroll) {
            mRunning = true;
            mHandler.postDelayed(mScrollTask, INTERVAL);
        }
    }

    public void stopAutoScroll() {
        mRunning = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopAutoScroll clears mRunning, so the flag is saved and restored to let
        // onAttachedToWindow resume scrolling.
        boolean running = mRunning;
        stopAutoScroll();
        mRunning = running;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            startAutoScroll();
        }
    }
}
