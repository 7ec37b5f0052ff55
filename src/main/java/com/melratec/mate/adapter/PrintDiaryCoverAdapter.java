/*
 * Lists print-diary cover thumbnails from a caller-supplied list and outlines the selected one.
 * mSelectItem holds the selected position and starts at 0, so the first cover is outlined before
 * any click; it is public, so callers can read or set it. A click tells the listener the position,
 * then stores it and redraws every item.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.PrintDiaryCoverEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintDiaryCoverAdapter extends RecyclerView.Adapter<PrintDiaryCoverAdapter.CoverViewHolder> {

    private List<PrintDiaryCoverEntity.DataBean> mListData=new ArrayList<>();
    private Activity mActivity;
    public  int mSelectItem;
    private OnItemClickListener listener;
    public PrintDiaryCoverAdapter(Activity activity, List<PrintDiaryCoverEntity.DataBean> listData, OnItemClickListener listener) {
        this.mActivity = activity;
        // The passed list replaces the empty default and is held by reference, so later changes by
        // the caller show up after the adapter is notified.
        this.mListData = listData;
        this.listener = listener;
    }
    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the root's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_print_diary_cover,parent,false);
        CoverViewHolder holder = new CoverViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        PrintDiaryCoverEntity.DataBean dataBean = mListData.get(position);
        ImageUtils.showSquare(mActivity,dataBean.smallimg,holder.ivCover);
        // Both branches set a background because a recycled holder would keep the outline from an
        // earlier position.
        if (mSelectItem==position){
            holder.rlItem.setBackgroundResource(R.drawable.stroke_1dp_green_bg);
        }else {
            holder.rlItem.setBackgroundResource(R.color.white);
        }
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // The listener runs before mSelectItem changes, so during the callback it
                    // still holds the previous selection.
                    listener.OnItemClick(position);
                }
                mSelectItem=position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }
    class CoverViewHolder extends RecyclerView.ViewHolder{

        ImageView ivCover;
        RelativeLayout rlItem;
        public CoverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public interface  OnItemClickListener{
         void OnItemClick(int position);
    }
}
