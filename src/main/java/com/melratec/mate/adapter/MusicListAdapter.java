/*
 * Drives a RecyclerView list of music entries followed by one footer row. The caller sets the
 * entry list, selected position, footer visibility and pause flag, and onBindViewHolder reads them
 * each time a row is bound, so a change shows only after the adapter is notified. Tapping a row
 * stores its position as selected and redraws the whole list, while tapping a row's music icon
 * passes its position to the registered click listener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.MusicListEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list reference, so items the
     * caller adds show up on the next notify.
     */
    private List<MusicListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;

    private boolean isFooterVisible = false;

    /**
     * -1 means nothing is selected, because no bound position ever equals it.
     */
    private int mSelectedPosition = -1;

    public void setmSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setFootViewVisiable(boolean bVisiable) {
        this.isFooterVisible = bVisiable;
    }

    /**
     * When true, a playing entry shows the static music icon instead of the animated gif.
     */
    private boolean mIsPause = false;

    public void setPauseStatue(boolean status) {
        this.mIsPause = status;
    }

    public MusicListAdapter(Context context, List<MusicListEntity.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2, but getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View musicView = LayoutInflater.from(mContext).inflate(R.layout.music_item, parent, false);
                holder = new MusicHolder(musicView);
                break;
            case 2:
                View foot = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(foot);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The one position past the data is the footer: with 3 entries, positions 0-2 return 1 and
        // position 3 returns 2.
        if (position < mDatas.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                MusicHolder musicHolder = (MusicHolder) holder;
                musicHolder.name.setText(mDatas.get(position).name);
                // The first entry never shows the music icon, so it can never be tapped to reach
                // the listener.
                if (position == 0) {
                    musicHolder.music.setVisibility(View.GONE);
                } else {
                    musicHolder.music.setVisibility(View.VISIBLE);
                }
                musicHolder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });

                // The selected row gets the selected icon; every other row is reset, which matters
                // because holders are reused.
                if (position == mSelectedPosition) {
                    musicHolder.select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.update_selected_new));
                } else {
                    musicHolder.select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.update_select));
                }

                musicHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Redraws every row so the row that was selected before goes back to the
                        // unselected icon.
                        mSelectedPosition = position;
                        notifyDataSetChanged();
                    }
                });

                // Only a playing entry animates, and only while not paused; Glide loads the same
                // mipmap as a gif into the icon.
                if (mDatas.get(position).isPlay) {
                    if (mIsPause) {
                        musicHolder.music.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.music));
                    } else {
                        Glide.with(mContext).load(R.mipmap.music).asGif().into(musicHolder.music);
                    }
                } else {
                    musicHolder.music.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.music));
                }

                break;

            case 2:
                FootViewHolder footHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A footer is added only when there is data, so an empty list shows neither entries nor
        // footer; three entries give a count of 4.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        }
        return mDatas.size();
    }

    public class MusicHolder extends RecyclerView.ViewHolder {

        LinearLayout root_layout;

        ImageView select;

        TextView name;

        ImageView music;

        public MusicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        TextView no_more;


        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * Receives the position of the row whose music icon was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
