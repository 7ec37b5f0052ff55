/*
 * Keeps its own list of items and builds each row from an IViewHolder that the subclass creates
 * per view type. The IViewHolder is wrapped in a BaseViewHolder so that binding can reach it
 * again. Each bind sets a fresh click listener, which first runs the row's onClick and then the
 * adapter's OnItemClickListener.
 */
package com.melratec.mate.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows are built by createViewHolder; taps go to the item listener. */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final and owned by the adapter. refreshItems copies into it, so later changes to the
     * caller's list are not seen.
     */
    protected final List<T> mList = new ArrayList<>();
    protected OnItemClickListener mClickListener;

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder<T> viewHolder = createViewHolder(viewType);
        return new BaseViewHolder<>(viewHolder.createItemView(parent), viewHolder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BaseViewHolder instances.
        IViewHolder<T> iHolder = ((BaseViewHolder<T>) holder).holder;
        iHolder.onBind(getItem(position), position);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, because rows can move after binding. NO_POSITION
            // means the row is being removed, and the click is then dropped.
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                iHolder.onClick();
                onItemClick(v, current);
            }
        });
    }

    protected void onItemClick(View view, int position) {
        if (mClickListener != null) {
            mClickListener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /** Replaces the rows. */
    public void refreshItems(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // A null list leaves the adapter empty, and the view is still told to redraw.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
