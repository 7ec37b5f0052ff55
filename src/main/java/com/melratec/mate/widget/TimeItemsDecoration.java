/*
 * Adds spacing around items in a two-column RecyclerView grid, so the outer edges and the gap
 * between columns are all the same width.
 */
package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TimeItemsDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public TimeItemsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast assumes the RecyclerView uses a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) (view.getLayoutParams());
        int spanIndex = layoutParams.getSpanIndex();

        // Adapter positions 0 and 1 form the first row in two columns, so they get the full top
        // gap; later rows get half, and no bottom offset is set. With space 20, the top edge is 20
        // and rows are 10 apart.
        if ((parent.getChildAdapterPosition(view) == 0) || (parent.getChildAdapterPosition(view) == 1)) {
            outRect.top = space;//第一排留间隙
        } else {
            outRect.top = space / 2;//上间隙
        }

        // Even spans put the full gap on the left and half on the right, and odd spans do the
        // opposite. With space 20, both outer edges are 20 and the two halves meet to make a 20
        // gap between columns.
        if (spanIndex % 2 == 0) {//左边条目
            outRect.left = space;
            outRect.right = space / 2;
        } else {//右边条目
            outRect.left = space / 2;
            outRect.right = space;
        }

    }
}
