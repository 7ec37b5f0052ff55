/*
 * Shows saved stickers in a RecyclerView that the user can mark for removal. The marked set does
 * not live in this adapter: it is the hosting StickerManagerActivity's mStickerSelectData list,
 * which every bind reads and every tap changes. After each tap the activity's setDelNumTv receives
 * the new size of that list. Sticker images load through Glide from imageSign; if that fails, a
 * local path is built and the image is handed to ImageUtils instead.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.StickerManagerActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class ManagerCollectStickerAdapter extends RecyclerView.Adapter<ManagerCollectStickerAdapter.MyViewHolder> {


    /**
     * The constructor replaces this with the caller's own list (Java copies only the reference),
     * so the caller's later edits show up after a notify call.
     */
    private ArrayList<DiaryStickerItem> mListData = new ArrayList<>();
    /**
     * Must be a StickerManagerActivity, because the bind and click code cast it to reach the
     * shared selection list.
     */
    private Activity mActivity;
    private boolean isSelectState;

    public ManagerCollectStickerAdapter(Activity activity, ArrayList<DiaryStickerItem> list) {
        this.mActivity = activity;
        this.mListData = list;
    }

    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mActivity).inflate(R.layout.item_my_sticker, parent, false);
        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position indexes mListData, so the list must not shrink between the caller's change and
        // its notify.
        final DiaryStickerItem bean = mListData.get(position);

        showPic(holder, bean);

        // Sets the mark on every bind because holders are recycled, and a reused row would
        // otherwise keep the previous sticker's mark.
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.ivSelect.setVisibility(View.VISIBLE);
        // The listener captures this bean and holder, so the tap toggles exactly the sticker drawn
        // in this row.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //toggle the item in the selection and update its mark
                if (((StickerManagerActivity) mActivity).mStickerSelectData.contains(bean)) {
                    ((StickerManagerActivity) mActivity).mStickerSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                } else {
                    ((StickerManagerActivity) mActivity).mStickerSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                }
                //show the number of selected items
                if (((StickerManagerActivity) mActivity).mStickerSelectData != null) {
                    ((StickerManagerActivity) mActivity).setDelNumTv(((StickerManagerActivity) mActivity).mStickerSelectData.size());
                }
            }
        });
    }

    /**
     * Uses orange_plus for stickers in the activity's list and the gray circle for the rest,
     * matching the icons the tap handler switches between. contains depends on how
     * DiaryStickerItem defines equality.
     */
    private void setSelectUI(ImageView imageView, DiaryStickerItem bean) {
        if (((StickerManagerActivity) mActivity).mStickerSelectData.contains(bean)) {
            imageView.setImageResource(R.mipmap.orange_plus);
        } else {
            imageView.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    /**
     * On a failed load, a downloaded sticker's path is Constants.DIARY_SD_DOWNLOAD followed by
     * Utils.getImage(imageSign). Any other sticker retries with imageSign unchanged, this time
     * through ImageUtils.showSquare.
     */
    private void showPic(final MyViewHolder holder, final DiaryStickerItem diaryStickerItem) {
        Glide.with(mActivity)
                .load(diaryStickerItem.imageSign)
                .into(new GlideDrawableImageViewTarget(holder.ivSticker) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable d) {
                        String imgPath;
                        if (diaryStickerItem.isDownload) {
                            imgPath = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerItem.imageSign);
                        } else {
                            imgPath = diaryStickerItem.imageSign;
                        }
                        ImageUtils.showSquare(mActivity, imgPath, holder.ivSticker);
                    }

                    @Override
                    public void onResourceReady(final GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                        // super shows the drawable with the animation, then the drawable is set on
                        // the view again directly.
                        super.onResourceReady(drawable, anim);
                        holder.ivSticker.setImageDrawable(drawable);
                    }
                });
    }


    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * The fields are filled by id through ButterKnife when the holder is built, so they are only
     * usable after the constructor returns.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        ImageView ivSelect;
        RelativeLayout rlItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
