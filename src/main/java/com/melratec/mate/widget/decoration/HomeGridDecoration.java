/*
 * Gives a two-column grid a vertical gap under each item and splits the horizontal gap between the
 * columns. It then removes the bottom gap for adapter positions 4 and 5. The float spacings are
 * truncated to int.
 */
package com.melratec.mate.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeGridDecoration extends RecyclerView.ItemDecoration {

    private float spaceHorizontal;
    private float spaceVertical;

    public HomeGridDecoration(float spaceHorizontal, float spaceVertical) {
        this.spaceHorizontal = spaceHorizontal;
        this.spaceVertical = spaceVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        // With spaceHorizontal 15, each column takes (int) 7.5 = 7, so the inner gap comes out as
        // 14, not 15.
        if (params.getSpanIndex()%2 == 0){
            outRect.right = (int) (spaceHorizontal /2);
            outRect.bottom = (int) spaceVertical;
        }else {
            outRect.left = (int) (spaceHorizontal /2);
            outRect.bottom = (int) spaceVertical;
        }

        int position = parent.getChildAdapterPosition(view);
        if (position == 4 || position == 5){
            outRect.bottom = 0;
        }
    }
}
