/*
 * A RecyclerView decoration that reserves the same fixed insets around every item, whatever its
 * position.
 */
package com.melratec.mate.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gives every item the same left, top, right and bottom offsets. */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public BaseItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Values are pixels and are applied on every side, so neighbours add up: top 8 and bottom
        // 8 leave 16 between two rows.
        outRect.set(left, top, right, bottom);
    }
}
