/*
 * Applies fixed left, top and right offsets to every item. Each item gets a bottom offset of
 * bottompx, except adapter position 0, which takes the rightpx value as its bottom.
 */
package com.melratec.mate.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 我的日记的格子
 */

public class MyDiaryGridDecoration extends RecyclerView.ItemDecoration  {

    private int leftpx;
    private int toppx;
    private int rightpx;
    private int bottompx;

    public MyDiaryGridDecoration(int leftpx, int toppx, int rightpx, int bottompx) {
        this.leftpx = leftpx;
        this.toppx = toppx;
        this.rightpx = rightpx;
        this.bottompx = bottompx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftpx;
        outRect.top = toppx;
        outRect.right = rightpx;
        //为0项（第一项）时
        if(parent.getChildAdapterPosition(view)==0) {
            // With rightpx 10 and bottompx 30, the first item gets a bottom of 10 and each later
            // item gets 30.
            outRect.bottom = rightpx;
        }else{
            outRect.bottom = bottompx;
        }

    }
}
