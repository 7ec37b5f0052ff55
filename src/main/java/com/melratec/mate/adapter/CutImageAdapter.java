/*
 * Shows a fixed array of drawable resource ids as image tiles, one tile per array entry. The tile
 * at the selected position gets a rounded yellow background, and a tap reports the tile's position
 * to the listener. A tap does not move the highlight itself: the caller has to call
 * setSelectedPosition and refresh the list.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;

public class CutImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int[] mShowImages;
    private Context mContext;
    /**
     * Defaults to 0, so the first tile is highlighted until the caller picks another position.
     */
    private int mSelectedPosition;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public CutImageAdapter(Context context, int[] showImages) {
        mContext = context;
        mShowImages = showImages;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.pic.setImageDrawable(mContext.getResources().getDrawable(mShowImages[position]));
        // The else branch clears the background, because a recycled holder may still carry the
        // highlight from a tile it showed before.
        if (mSelectedPosition == position) {
            vh.root_layout.setBackground(mContext.getResources().getDrawable(R.drawable.round_4_yellow));
        } else {
            vh.root_layout.setBackground(null);
        }

        // position is fixed when the row is bound, so the listener gets the index this tile had at
        // its last bind; setOnItemClickListener has to be called before the first tap.
        vh.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShowImages.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.cut_image_item, parent, false);
        ViewHolder view_holder = new ViewHolder(view);
        return view_holder;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the index, so it stays the same only while the image array keeps its
        // order.
        return position;
    }


    public interface OnItemClickListener {

        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pic)
        ImageView pic;
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
