/*
 * Computes offsets from the adapter position alone, so each item is taken to fill one span. The
 * 10dp gap is turned into pixels once, rounded, and views with no adapter position get no offsets.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces spanCount columns evenly with a 10dp gap, no gap at the outer edges. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.spacing = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With spacing 30px and 3 columns, column 0 gets 0/20, column 1 10/10 and column 2 20/0,
        // so neighbours add up to 30 and the outer edges stay 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
