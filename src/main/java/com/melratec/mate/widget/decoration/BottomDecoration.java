/*
 * Adds a fixed bottom gap of px pixels under every RecyclerView item and leaves the other offsets
 * at zero, so items are spaced apart vertically.
 */
package com.melratec.mate.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description: 底部空出高度
 *
 */
public class BottomDecoration extends RecyclerView.ItemDecoration {
    private int px;

    public BottomDecoration(int px) {
        this.px = px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = px;
    }
}
