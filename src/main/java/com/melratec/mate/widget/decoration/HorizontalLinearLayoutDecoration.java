/*
 * Spaces the items of a horizontal linear list. The first and last items get a full outer margin,
 * and each inner boundary takes half the space from each neighbour, so the gaps between items
 * equal space. Vertical lists get no offsets.
 */
package com.melratec.mate.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalLinearLayoutDecoration extends RecyclerView.ItemDecoration {

    private int space;
    /**
     * Zero is the default from the one-argument constructor, and it makes the first item's left
     * margin fall back to space.
     */
    private int headerSpace;

    public HorizontalLinearLayoutDecoration(int space) {
        this.space = space;
    }

    public HorizontalLinearLayoutDecoration(int space,int headerSpace) {
        this.space = space;
        this.headerSpace = headerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a LinearLayoutManager or a subclass of it.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        if(manager.getOrientation() == OrientationHelper.HORIZONTAL){
            //第一项
            if(parent.getChildAdapterPosition(view) == 0){
                if (headerSpace!=0){
                    outRect.left = headerSpace;
                }else {
                    outRect.left = space;
                }
                outRect.right = space/2;
            }else if(parent.getChildAdapterPosition(view) == manager.getItemCount()-1){
                outRect.left = space/2;
                outRect.right = space;
            }else{
                outRect.left = space/2;
                outRect.right = space/2;
            }
        }
    }
}
