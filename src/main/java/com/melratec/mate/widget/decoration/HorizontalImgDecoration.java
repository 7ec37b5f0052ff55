/*
 * Puts firstpx to the left of adapter position 0 and otherpx to the left of every other item, so
 * the leading margin can differ from the gaps between items.
 */
package com.melratec.mate.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalImgDecoration extends RecyclerView.ItemDecoration {
    private int firstpx;
    private int otherpx;
    public HorizontalImgDecoration(int firstpx,int otherpx){
        this.firstpx=firstpx;
        this.otherpx=otherpx;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos=parent.getChildAdapterPosition(view);
        if(pos==0){
            outRect.left= firstpx;
        }else{
            outRect.left= otherpx;
        }
    }
}
