/*
 * Gives each grid item left and right offsets from its span index, so the outer gaps match the
 * gaps between columns. Without a GridLayoutManager, the list counts as one column.
 */
package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces a grid evenly: the same gap at both edges and between the columns, and above every row. */
public class FavoriteItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public FavoriteItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int column = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Left shrinks and right grows across the row, so each column keeps the same width. With
        // space 30 and 3 columns, column 0 gets 30/10, column 1 20/20 and column 2 10/30: 30 at
        // each edge and between columns.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = space;
    }
}
