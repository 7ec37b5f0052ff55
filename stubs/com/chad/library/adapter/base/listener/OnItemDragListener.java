// Stand-in for com.chad.library.adapter.base.listener.OnItemDragListener: a working replacement written for this project
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/** Told when a drag starts, each time the dragged row passes another, and when it is dropped; positions are data indexes. */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
