package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts half the space on each side of an item and the full space below it; the first row also gets it above. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
        int span = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof android.support.v7.widget.GridLayoutManager) {
            span = ((android.support.v7.widget.GridLayoutManager) manager).getSpanCount();
        }
        if (parent.getChildAdapterPosition(view) < span) {
            outRect.top = space;
        }
    }
}
