/*
 * Binds diary template entries to grid cells in a BaseQuickAdapter, sizing each cell's image from
 * a fixed width-to-height ratio and choosing the picture and title by page type and item kind.
 * convert first resizes the image view, which also updates the shared mWidth and mHeight used by
 * every later image load in that call. It then picks a branch: the fixed blank and picture entries
 * at positions 0 and 1 when page type 1 shows the header, banner items that have a banId, ordinary
 * templates by imageSign, or, for any other page type, imageSign with a new badge.
 */
package com.melratec.mate.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

/*
* 该类是显示模板
*
* */
public class EditTemplateAdapter extends BaseQuickAdapter<DiaryTemplateCache, BaseViewHolder> {

    /**
     * Height is computed as width divided by this value, so the image is always taller than it is
     * wide.
     */
    private static final float RATIO = 0.5706522f;
    /**
     * Target size in pixels passed to every image load; it starts at 105 x 184 dp and is replaced
     * by the computed size once mItemWidth is non-zero.
     */
    private int mItemWidth, mWidth = DensityUtil.dip2px(105), mHeight = DensityUtil.dip2px(184);
    private boolean mIsShowHeader;
    private int mPageType;
    private static final String IS_NEW_VISIBLE = "1";//是否显示new标志 1为显示
    private static final int ROUND_RADIUS_DP = 5;

    public EditTemplateAdapter(int layoutResId, List<DiaryTemplateCache> data, int width, boolean isShowHeader, int pageType) {
        super(layoutResId, data);
        mItemWidth = width;
        mIsShowHeader = isShowHeader;
        mPageType = pageType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DiaryTemplateCache item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        imageView = calculateImageViewLayout(imageView);

        // Page type 1 lists banner and saved templates, optionally behind two fixed entries; every
        // other value shows imageSign, name and the new badge.
        if (mPageType == 1) {
            if (mIsShowHeader) {
                // With the header shown, the first two positions display bundled images and string
                // titles and ignore the data item at that position.
                if (helper.getAdapterPosition() == 0) {//add_temp
                    ImageUtils.showVerticalNoDefault(mContext, R.mipmap.pic_template_blank, imageView, ROUND_RADIUS_DP);
                    helper.setText(R.id.tv_title, mContext.getString(R.string.blank_template)).
                            setGone(R.id.iv_new, false);

                } else if (helper.getAdapterPosition() == 1) {
                    ImageUtils.showVerticalNoDefault(mContext, R.mipmap.pic_template_pic, imageView, ROUND_RADIUS_DP);
                    helper.setText(R.id.tv_title, mContext.getString(R.string.pic_template)).
                            setGone(R.id.iv_new, false);

                } else {
                    // A non-empty banId marks a banner entry, which is drawn from pic and title
                    // instead of imageSign and name.
                    if (!TextUtils.isEmpty(item.banId)) {
                        loadBanItem(imageView, helper, item);
                    } else {
                        loadMyCommonItem(imageView, helper, item);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(item.banId)) {
                    loadBanItem(imageView, helper, item);
                } else {
                    loadMyCommonItem(imageView, helper, item);
                }
            }
        } else {
            ImageUtils.showVerticalRoundTopWidth(mContext, item.imageSign, imageView, mWidth, mHeight, ROUND_RADIUS_DP);
            helper.setText(R.id.tv_title, item.name).
                    setGone(R.id.iv_new, IS_NEW_VISIBLE.equals(item.isNew));
        }

        // Taps on the image are reported to the adapter's item-child-click listener, not as a
        // whole-row click.
        helper.addOnClickListener(R.id.iv_img);
    }

    /**
     * When mItemWidth is 0 the layout is left alone and the dp defaults stay; otherwise height =
     * width / RATIO, e.g. 300 px gives (int) 525.7 = 525 px, and both values are stored for the
     * image loaders.
     */
    private ImageView calculateImageViewLayout(ImageView imageView) {
        if (mItemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int) (mItemWidth / RATIO);
            imageView.setLayoutParams(layoutParams);
            mWidth = mItemWidth;
            mHeight = layoutParams.height;
        }
        return imageView;
    }

    private void loadMyCommonItem(ImageView imageView, BaseViewHolder helper, DiaryTemplateCache item) {
        // A downloaded template is shown from its local copy under DIARY_SD_DOWNLOAD while the
        // file exists; a missing file or an undownloaded template falls back to the remote image
        // URL.
        if (item.isDownload) {
            String path = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
            File file = new File(path);
            if (file.exists()) {
                ImageUtils.showVerticalRoundTopWidth(mContext, path, imageView, mWidth, mHeight, ROUND_RADIUS_DP);
            } else {
                ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.imageSign, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
            }
        } else {
            ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.imageSign, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
        }
        helper.setText(R.id.tv_title, item.name).
                setGone(R.id.iv_new, false);
    }

    private void loadBanItem(ImageView imageView, BaseViewHolder helper, DiaryTemplateCache item) {
        ImageUtils.showVerticalRoundTopWidth(mContext, Utils.getCorrectDiaryImageUrl(item.pic, 0, 0, true), imageView, mWidth, mHeight, ROUND_RADIUS_DP);
        helper.setText(R.id.tv_title, item.title).
                setGone(R.id.iv_new, false);
    }
}
