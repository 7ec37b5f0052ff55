/*
 * A LinearLayoutManager whose smooth scrolling runs faster than the stock scroller.
 * smoothScrollToPosition builds a LinearSmoothScroller that asks this manager for the direction to
 * the target and uses a custom time per pixel, then starts it. Ordinary layout and scrolling stay
 * with LinearLayoutManager.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    // 重要系数
    private float MILLISECONDS_PER_INCH = 0.03f;
    private Context context;


    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created on every call, and starting it replaces any smooth scroll
        // already running.
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The direction comes from this manager, so it respects the manager's
                        // orientation and reverse-layout settings.
                        return ScrollSpeedLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }


                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The result is milliseconds per pixel: 0.03 divided by density. At
                        // density 2 that is 0.015 ms per pixel, so 1000 px of travel takes about
                        // 15 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.density;

                    }
                };
        // The target must be set before startSmoothScroll, which hands the scroller to the
        // RecyclerView to run.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


}
