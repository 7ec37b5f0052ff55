/*
 * Binds each cover URL into a square image. The item at mSelectItem gets a green stroke background
 * and every other item a white one. A tap first passes the position to the listener, then stores
 * it as the selection and redraws the whole list. mSelectItem starts at 0, so the first cover is
 * outlined before any tap.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryCoverEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Cover thumbnails in a row; the selected one is outlined with a green stroke.
 */
public class DiaryCoverAdapter extends RecyclerView.Adapter<DiaryCoverAdapter.CoverHolder> {
    private Activity mActivity;
    private List<DiaryCoverEntity.DataBean> mListData;
    /**
     * Public index into mListData with no range check. A value outside 0..size-1 outlines no item.
     */
    public int mSelectItem;
    private OnItemClickListener mListener;

    public DiaryCoverAdapter(Activity activity, List<DiaryCoverEntity.DataBean> listData, OnItemClickListener listener) {
        mActivity = activity;
        mListData = listData;
        mListener = listener;
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_diary_cover_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(CoverHolder holder, final int position) {
        ImageUtils.showSquare(mActivity, mListData.get(position).coverurl, holder.cover);
        holder.itemView.setBackgroundResource(mSelectItem == position ? R.drawable.stroke_1dp_green_bg : R.color.white);
        // position is captured when the row is bound. The listener runs before mSelectItem
        // changes, so during the callback it still holds the previous selection.
        holder.itemView.setOnClickListener(v -> {
            // The listener may be null. The selection still moves and is redrawn.
            if (mListener != null) {
                mListener.OnItemClick(position);
            }
            mSelectItem = position;
            // A full refresh is needed because the previously outlined row must also be rebound to
            // white, not just the tapped one.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    static class CoverHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        CoverHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover_choice_image);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
