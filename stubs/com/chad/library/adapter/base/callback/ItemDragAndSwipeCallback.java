// Stand-in for com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback: a working replacement written for this project
package com.chad.library.adapter.base.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * ItemTouchHelper callback that lets the adapter's item rows be dragged (in all four directions in
 * a grid, up and down in a list) and reports the drag to the adapter. Rows are not swiped.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final BaseItemDraggableAdapter mAdapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    private static boolean isItem(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        return viewType != BaseQuickAdapter.HEADER_VIEW && viewType != BaseQuickAdapter.FOOTER_VIEW;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isItem(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        boolean grid = manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager;
        // In a plain list only up and down are allowed here, unlike the library, whose default
        // drag flags allow all four directions in any layout.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | (grid ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Any item row can be a target here; the library allows a move only onto a row of the same
        // view type.
        if (!isItem(target)) {
            return false;
        }
        mAdapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mAdapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mAdapter.onItemDragEnd(viewHolder);
    }
}
