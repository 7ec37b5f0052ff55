/*
 * Adds a gap before each list item except adapter position 0: on the left for a horizontal
 * LinearLayoutManager, on top for every other layout manager or orientation.
 */
package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the items of a list along its direction: the gap goes before every item but the first. */
public class SpacesItemsDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item gets no offset, so the gap sits only between items.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
