/*
 * Lists text shadow choices from a caller-owned list of TextShadowItem. Each row shows its item's
 * image, and the row whose isUsed flag is set gets a highlight background. The adapter only reads
 * the flags: the caller changes them and notifies the adapter. The caller learns of taps through
 * the listener passed to setOnClickListener, which receives the bound position.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.Rectangle1p1Layout;

import java.util.ArrayList;

public class TextShadowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<TextShadowItem> mList;

    public TextShadowAdapter(Context context, ArrayList<TextShadowItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Must be set before any row is tapped, since the click handler calls it without a null check.
     */
    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener onClickListener){
         mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.pic.setImageResource(mList.get(position).imgRes);
        if (mList.get(position).isUsed) {
            viewHolder.root_layout.setBackgroundResource(R.drawable.font_color_selected_bg);
        } else {
            // Clearing the background is needed because a recycled row may still carry the
            // highlight of a used item.
            viewHolder.root_layout.setBackground(null);
        }

        viewHolder.root_layout.setOnClickListener(v -> {
            mOnClickListener.onClick(position);
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_shadow_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        Rectangle1p1Layout root_layout;
        ImageView pic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
