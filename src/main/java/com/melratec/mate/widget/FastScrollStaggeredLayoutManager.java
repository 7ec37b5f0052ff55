/*
 * Replaces the grid's smooth scroll with a LinearSmoothScroller that asks this layout manager
 * which way to go and moves much faster per pixel.
 */
package com.melratec.mate.widget;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;

/** Staggered grid whose smooth scrolls run fast, so scrolling back to the top is quick. */
public class FastScrollStaggeredLayoutManager extends StaggeredGridLayoutManager {

    public FastScrollStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from the staggered grid itself, so the scroller knows
                // whether the target lies before or after the visible items.
                return FastScrollStaggeredLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, which works out to 0.03 ms per dp: a 3000dp jump takes
                // about 90 ms of linear movement.
                return 0.03f / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
