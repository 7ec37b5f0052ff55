/*
 * Shows recommended users in a RecyclerView, one row each with avatar, name, fan count, like count
 * and a selected or unselected mark. onCreateViewHolder inflates a row whose views RecomHolder
 * binds through ButterKnife, and onBindViewHolder fills it from the entry at that position. A tap
 * on a row is passed to the ItemClickListener with the position and the entry's current isSelected
 * flag. The adapter never changes that flag itself, so the caller must update the data and refresh
 * the list.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecomDorenAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();
    public static HashMap<Integer,Boolean> isSelected ;
    /**
     * This must be set through setItemClickListener before any row is tapped, because onClick
     * calls it with no null check.
     */
    private ItemClickListener mItemClickListener;

    public RecomDorenAdapter(Context context, List<RecommendDorenEntity.DataBean> mData) {
        this.mContext = context;
        // The caller's list replaces the empty default and is kept by reference. A null list gives
        // a count of zero.
        this.mData    = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recom_doren,parent,false);
        return new RecomHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecomHolder){
            RecomHolder recomHolder = (RecomHolder) holder;
            final RecommendDorenEntity.DataBean bean = mData.get(position);

            recomHolder.tvName .setText(bean.username);
            // Each resource string is a format pattern that takes the count as its argument.
            recomHolder.tvFans .setText(String.format(mContext.getString(R.string.deserve_fans), bean.fansnum));
            recomHolder.tvLike .setText(String.format(mContext.getString(R.string.deserve_like) , bean.likenum));
            ImageUtils.showCircleAvatar(mContext, bean.userimg, recomHolder.ivAvatar);
            // Both branches set the drawable, so a recycled row never keeps the mark from its
            // previous entry.
            if (bean.isSelected)
                recomHolder.ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.deserve_selected));
            else
                recomHolder.ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.deserve_no_select));
            // The listener captures position and bean at bind time, and a new one replaces it on
            // every bind.
            recomHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClickListener(position,bean.isSelected);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 :mData.size();
    }

    public class RecomHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvFans;
        TextView tvLike;
        ImageView ivSelect;

        public RecomHolder(View itemView) {
            super(itemView);
            // Fills the six view fields through the matching ViewBinder.
            ButterKnife.bind(this,itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(int position,boolean isSelected);
    }
}
