/*
 * Reserves room for the divider in getItemOffsets and paints it in onDraw. For each child, the
 * divider is drawn as a horizontal strip under the item and a vertical strip at its right edge.
 * The divider's intrinsic width sets the vertical strips' thickness and its intrinsic height the
 * horizontal strips'; negative intrinsic sizes count as zero.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider drawn with the given drawable, whose intrinsic size is the gap: each item gets the
 * divider after it and below it; with needTop the first row also gets one above it.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final boolean needTop;

    public GridItemDecoration(Context context, boolean needTop, Drawable divider) {
        this.needTop = needTop;
        this.mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int w = Math.max(mDivider.getIntrinsicWidth(), 0);
        int h = Math.max(mDivider.getIntrinsicHeight(), 0);
        int span = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // The top offset goes only to adapter positions 0 to span-1, the first row, and views with
        // no adapter position (-1) never get it. With span 3 and a divider 4 high, items 0-2 get
        // top 4 when needTop is set.
        outRect.set(0, needTop && position >= 0 && position < span ? h : 0, w, h);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int w = Math.max(mDivider.getIntrinsicWidth(), 0);
        int h = Math.max(mDivider.getIntrinsicHeight(), 0);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges include the child's margins, so the strips start outside them.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The bottom strip reaches w past the right edge, so it also fills the corner where it
            // meets the vertical strip.
            mDivider.setBounds(left, bottom, right + w, bottom + h);
            mDivider.draw(c);
            mDivider.setBounds(right, top, right + w, bottom);
            mDivider.draw(c);
        }
    }
}
