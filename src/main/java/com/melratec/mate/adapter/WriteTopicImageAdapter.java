/*
 * Shows a list of image paths as grid cells, followed by one extra "add" cell at the end. Both
 * kinds of cell share one layout and one holder, and getItemViewType tells them apart by position.
 * Tapping the delete badge or the add cell is passed to the registered OnItemClickListener with
 * the position. Tapping an image opens ShowLargeImageActivity with the whole list.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShowLargeImageActivity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class WriteTopicImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The adapter keeps a reference to this list, so the caller must call a notify method after
     * changing it.
     */
    private ArrayList<String> imageList;

    /**
     * Must be set before the user taps a delete badge or the add cell, because both click handlers
     * call it without a null check.
     */
    private WriteTopicImageAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(WriteTopicImageAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public WriteTopicImageAdapter(Context context, ArrayList<String> list){
        this.mContext = context;
        this.imageList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 images, positions 0 to 2 return type 0 and position 3 returns type
        // 1, the add cell.
        if (position < imageList.size()){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add cell, so an empty list still shows a single add cell.
        return imageList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; onBindViewHolder decides how each cell looks.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.write_topic_image_item, parent, false);
        return new WriteTopicImageAdapter.ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                WriteTopicImageAdapter.ImageViewHolder viewHolder = (WriteTopicImageAdapter.ImageViewHolder) holder;
                // A recycled holder keeps its old image, listeners and badge state, so each branch
                // resets all three.
                ImageUtils.showSquare(mContext, imageList.get(position), viewHolder.image);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured at bind time, so the list should be rebound
                        // after an item is removed.
                        mOnItemClickListener.onDelItem(position);
                    }
                });
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowLargeImageActivity.class);
                        // The viewer receives the full list and the tapped index, so it can open
                        // on that image.
                        intent.putStringArrayListExtra("imageUrl",imageList);
                        intent.putExtra("position",position);
                        intent.putExtra("fromUrl",false);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                WriteTopicImageAdapter.ImageViewHolder viewHolder2 = (WriteTopicImageAdapter.ImageViewHolder) holder;
                // The add cell reuses the image view to show the add icon and hides the delete
                // badge.
                viewHolder2.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_pic));
                viewHolder2.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClickListener(position);
                    }
                });
                viewHolder2.delete.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id does not stay with an image when the list
        // shifts.
        return position;
    }

    /**
     * image and delete are filled by the generated ViewBinder when ButterKnife.bind runs in the
     * constructor.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView delete;


        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
        void onDelItem(int position);
    }
}
