/*
 * Shows color swatches from an array of color strings and marks as selected the one equal to the
 * current text color string. setTextColor stores the string that onBindViewHolder compares, so it
 * must be called before binding or followed by a notify. A tap hands the swatch's string to the
 * listener from setOnColorClickListenet.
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
import com.melratec.mate.widget.ColorView;

public class TextColorNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String[] mColors;
    private String mTextColor;
    private OnColorClickListener mOnColorClickListener;

    public TextColorNewAdapter(Context context, String[] colors){
        mContext = context;
        mColors = colors;
    }


    public void setOnColorClickListenet(OnColorClickListener onColorClickListenet){
        mOnColorClickListener = onColorClickListenet;
    }

    public void setTextColor(String  color){
        mTextColor = color;
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which holds only while the array is not changed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.color.setStringColor(mColors[position]);
        // Matching is exact String equality, so two spellings of the same color do not match. A
        // null mTextColor leaves every swatch unselected.
        if (mColors[position].equals(mTextColor)) {
            viewHolder.color.setSelected(true);
        } else {
            viewHolder.color.setSelected(false);
        }
        // The click handler calls the listener directly, so the listener must be set before any
        // tap.
        viewHolder.color.setOnClickListener(v -> {
            mOnColorClickListener.onColorClick(mColors[position]);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_color_item, parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ColorView color;
        ImageView selected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    public interface OnColorClickListener{
        void onColorClick(String color);
    }
}
