/*
 * Sets offsets only for views laid out by a StaggeredGridLayoutManager. Each item that is not
 * full-span gets space above it, a full gap on its outer side and half a gap toward the other
 * column, so the middle gap is space/2 + space/2.
 */
package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/** Spaces a two-column staggered grid evenly; full-span items such as the header get no offsets. */
public class HomeItemsDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HomeItemsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        outRect.top = space;
        // Even span indexes count as the left column. With space 20, left items get 20/10 and
        // right items 10/20: 20 at both edges and 20 between.
        if (params.getSpanIndex() % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }
    }
}
