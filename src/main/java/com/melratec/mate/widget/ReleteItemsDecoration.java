/*
 * A RecyclerView item decoration that adds a gap of the given size to the right of every item. The
 * size is in pixels, used as is, and the other three sides get no offset.
 */
package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ReleteItemsDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ReleteItemsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

            // The same offset is applied to every item, the last one included.
            outRect.right = space;

    }
}
