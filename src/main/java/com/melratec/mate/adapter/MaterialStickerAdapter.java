/*
 * Shows sticker items in a RecyclerView, keeping their selection in the mStickerSelectData list
 * that belongs to the hosting MaterialManagementActivity. Each bind starts a Glide load of the
 * item's imageSign; if that fails, ImageUtils shows either the local downloaded copy or the same
 * sign again. The marker reflects list membership. A tap adds or removes the item and posts the
 * new count as a StickNumEvent on RxBus. Unlike the lace and template adapters, a tap changes only
 * the shared list, not any flag on the item. The activity must be a MaterialManagementActivity,
 * since it is cast to that type on every bind and click.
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
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.StickNumEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class MaterialStickerAdapter extends RecyclerView.Adapter<MaterialStickerAdapter.MyViewHolder> {

    /**
     * Replaced by the caller's list in the constructor. Positions and the item count come from
     * that list.
     */
    private ArrayList<DiaryStickerItem> mListData = new ArrayList<>();
    private boolean isSelectState;
    private Activity mActivity;

    public MaterialStickerAdapter(Activity activity, ArrayList<DiaryStickerItem> lists) {
        mActivity = activity;
        mListData = lists;
    }

    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_my_sticker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The picture load starts before the marker is set. The load is asynchronous, so the
        // picture may appear after the marker.
        final DiaryStickerItem bean = mListData.get(position);
        showPic(holder, bean);
        setSelectUI(holder.ivSelect, bean);

        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.ivSelect.setVisibility(View.VISIBLE);
        // The listener captures this position's bean and holder and is replaced on every bind, so
        // recycled rows act on their current item.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is decided by DiaryStickerItem equality. Since add runs only for
                // absent items, the list holds each item at most once, and the posted
                // StickNumEvent count equals the number of distinct selected stickers.
                if (((MaterialManagementActivity) mActivity).mStickerSelectData.contains(bean)) {
                    ((MaterialManagementActivity) mActivity).mStickerSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                } else {
                    ((MaterialManagementActivity) mActivity).mStickerSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                }
                //选择信息发生变化
                RxBus.getInstance().post(new StickNumEvent(((MaterialManagementActivity) mActivity).mStickerSelectData.size()));
            }
        });
    }

    /**
     * Draws the same two images the click handler uses, picked by whether the item is in the
     * activity's sticker list.
     */
    private void setSelectUI(ImageView imageView, DiaryStickerItem bean) {
        if (((MaterialManagementActivity) mActivity).mStickerSelectData.contains(bean)) {
            imageView.setImageResource(R.mipmap.orange_plus);
        } else {
            imageView.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    /**
     * Glide first tries imageSign as given, and the target's callbacks decide what ends up in
     * ivSticker. If the load fails, onLoadFailed retries through ImageUtils.showSquare. A
     * successful load is handed to the base target and then set on the view directly.
     */
    private void showPic(final MyViewHolder holder, final DiaryStickerItem diaryStickerItem) {
        Glide.with(mActivity)
                .load(diaryStickerItem.imageSign)
                .into(new GlideDrawableImageViewTarget(holder.ivSticker) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Downloaded stickers fall back to the path DIARY_SD_DOWNLOAD plus
                        // Utils.getImage(imageSign). Stickers that were not downloaded retry the
                        // unchanged imageSign through ImageUtils.
                        String imageSign = diaryStickerItem.isDownload ?
                                Constants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerItem.imageSign)
                                : diaryStickerItem.imageSign;
                        ImageUtils.showSquare(mActivity,imageSign,holder.ivSticker);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // The base target handles the drawable first, and then it is set on
                        // holder.ivSticker explicitly.
                        super.onResourceReady(resource, animation);
                        holder.ivSticker.setImageDrawable(resource);
                    }

                });

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        ImageView ivSelect;
        RelativeLayout rlItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
