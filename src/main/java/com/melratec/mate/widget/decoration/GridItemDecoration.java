/*
 * Spaces the items of a two-column GridLayoutManager grid so the outer edges get the full space
 * and the inner edge gets half from each side. Even span indexes count as the first column.
 * Horizontal mode applies the same split to top and bottom instead of left and right.
 */
package com.melratec.mate.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean needTop;
    private boolean isHorizontal = false;


    public GridItemDecoration(int space,boolean needTop) {
        this.space = space;
        this.needTop = needTop;
    }

    public GridItemDecoration(int space,boolean needTop, boolean isHorizontal) {
        this.space = space;
        this.needTop = needTop;
        this.isHorizontal = isHorizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Assumes a GridLayoutManager, because the params of any other layout manager fail this
        // cast.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (isHorizontal){
            // With space 20, span 0 gets top 20 and bottom 10, and span 1 gets top 10 and bottom
            // 20, so the two neighbours end up 20 apart.
            if (params.getSpanIndex()%2==0){
                outRect.top = space;
                outRect.bottom = space/2;
            }else {
                outRect.top = space/2;
                outRect.bottom = space;
            }
        }else {
            // needTop adds a full top gap to each item, and only in vertical mode.
            if(needTop)
                outRect.top = space;
            if (params.getSpanIndex()%2==0){
                outRect.left = space;
                outRect.right = space/2;
            }else {
                outRect.left = space/2;
                outRect.right = space;
            }
        }
    }
}
