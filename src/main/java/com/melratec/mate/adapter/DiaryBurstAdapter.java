/*
 * Shows one tall diary image as a vertical run of strips, so each row loads a bounded slice
 * instead of the whole picture. initData runs once from the constructor. It builds the strip URLs
 * by appending crop parameters to the same base URL, and it works out the displayed height of a
 * full strip and of the last strip for the screen width. onBindViewHolder sizes each row from
 * those heights, then corrects the height from the loaded image's own aspect ratio.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.QiniuUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class DiaryBurstAdapter extends RecyclerView.Adapter<DiaryBurstAdapter.DiaryBurstViewHolder> {
    private Activity mActivity;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private String mDiaryUrl;
    private int mEndItemHeight;
    private int mItemHeight;
    /**
     * Height, in source pixels, of every strip except a shorter leftover one at the end.
     */
    private final int PIC_ITEM_HEIGHT = 375;
    private List<String> mDiaryUrlList = new ArrayList<>();

    public DiaryBurstAdapter(Activity activity, int diaryWidth, int diaryHeight, String diaryUrl) {
        this.mActivity = activity;
        this.mDiaryWidth = diaryWidth;
        this.mDiaryHeight = diaryHeight;
        this.mDiaryUrl = diaryUrl;
        initData();
    }

    private void initData() {
        // 根据要显示图片宽高拆分要显示的图片
        if (mDiaryHeight > 0 && mDiaryWidth > 0) {
            // Worked example: a 750×1000 image gives 1000 / 375 = 2 full strips at y offsets 0 and
            // 375. Then 1000 % 375 = 250 leftover pixels become a third strip starting at y 750.
            int commonNum = mDiaryHeight / PIC_ITEM_HEIGHT;
            for (int i = 0; i < commonNum; i++) {
                // 照片按宽度拉伸，截取要显示的照片
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, PIC_ITEM_HEIGHT, 0, i * PIC_ITEM_HEIGHT, DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
            }
            int endNum = mDiaryHeight % PIC_ITEM_HEIGHT;
            if (endNum > 0) {
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, endNum, 0, mDiaryHeight - endNum, DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
                // Holds the leftover strip's height in source pixels for now; it is converted to
                // screen pixels after the full-strip height is computed.
                mEndItemHeight = endNum;
            }
            // 根据屏幕宽度计算每张图片的高度
            mItemHeight = (int) (DiaryApplication.getWidth() / ((float) mDiaryWidth / PIC_ITEM_HEIGHT));
            // The last strip uses the leftover height when there is one, e.g. 1080 / (750 / 250) =
            // 360. When the height divides evenly, the last strip is a full one and gets the same
            // height as the others.
            mEndItemHeight = (int) (DiaryApplication.getWidth() / ((float) mDiaryWidth / (endNum > 0 ? mEndItemHeight : PIC_ITEM_HEIGHT)));
        } else {
            // Without both sizes the image is shown whole as one row. Both heights stay 0, so that
            // row starts at height 0 until the Glide callback resizes it.
            mDiaryUrlList.add(mDiaryUrl);
        }
    }

    @Override
    public DiaryBurstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_burst_show, parent, false);

        return new DiaryBurstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryBurstViewHolder holder, int position) {
        final String url = mDiaryUrlList.get(position);
        // The initial height is overwritten just below. The width is set to the screen width so
        // that it matches the width used in the height calculations.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PIC_ITEM_HEIGHT);
        linearParams.width = DiaryApplication.getWidth();
        if (position == mDiaryUrlList.size() - 1) {
            linearParams.height = mEndItemHeight;
        } else {
            linearParams.height = mItemHeight;
        }
        holder.imageView.setLayoutParams(linearParams);
        // The tag records which URL this holder currently shows, so a load that finishes after the
        // holder is recycled can be recognised.
        holder.imageView.setTag(url);
        holder.imageView.setImageResource(R.mipmap.diary_placeholder);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mActivity).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                String item_url = (String) holder.imageView.getTag();
                // Drop the result if the holder has since been rebound to another strip.
                if (!url.equals(item_url))
                    return;
                float width = (float) resource.getIntrinsicWidth();
                float height = (float) resource.getIntrinsicHeight();
                float proportion = width / height;
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                // The height follows the drawable's real aspect ratio at the current width, e.g. a
                // 750×250 drawable at width 1080 gives 1080 / 3 = 360. This replaces the
                // precomputed height.
                linearParams.height = (int) (linearParams.width / proportion);
                holder.imageView.setLayoutParams(linearParams);
                holder.imageView.setImageDrawable(resource);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDiaryUrlList.size();
    }

    class DiaryBurstViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public DiaryBurstViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
