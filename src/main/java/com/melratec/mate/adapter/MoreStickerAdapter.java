/*
 * Shows sticker cache entries in a BaseQuickAdapter grid. A "collect" entry with no image becomes
 * a delete tile; any other entry shows its image, badges, an optional slanted tip label and an
 * optional background color. When hosted by DiaryStickerNewActivity in multi-select mode, each
 * tile also shows a check mark and overlay, read from that activity's mIsMultiple flag and
 * mSelectData list. Taps, long presses and delete taps reach the host through BaseQuickAdapter's
 * child listeners.
 */
package com.melratec.mate.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryStickerNewActivity;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.SlantedTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoreStickerAdapter extends BaseQuickAdapter<DiaryStickerCache, BaseViewHolder> {
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false.
     */
    private boolean mExclusive;

    public MoreStickerAdapter(int layoutResId, List<DiaryStickerCache> data) {
        super(layoutResId, data);
    }

    public MoreStickerAdapter(int layoutResId, List<DiaryStickerCache> data, boolean Exclusive) {
        super(layoutResId, data);
        mExclusive = Exclusive;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryStickerCache item) {
        // With any other host the select views are left as the layout defines them.
        if (mContext instanceof DiaryStickerNewActivity) {
            if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                // Selection is tested with contains, so it depends on how DiaryStickerCache
                // defines equals.
                setSelectUI((ImageView) helper.getView(R.id.iv_select), (ImageView) helper.getView(R.id.transparent_bg), ((DiaryStickerNewActivity) mContext).mSelectData.contains(item));
            } else {
                // The overlay and check mark are hidden when multi-select is off, so recycled
                // tiles drop any leftover marks.
                helper.getView(R.id.transparent_bg).setVisibility(View.GONE);
                helper.getView(R.id.iv_select).setVisibility(View.GONE);
            }
        }
        // The placeholder is recognised by its value matching the localized "collect" string and
        // by having no image.
        if (mContext.getString(R.string.collect).equals(item.value) && TextUtils.isEmpty(item.resimg)) {
            // In setGone the boolean means visible: only the delete icon shows here, and taps on
            // it go to the child click listener.
            helper.setGone(R.id.img_delete, true)
                    .setGone(R.id.iv_new, false)
                    .setGone(R.id.iv_sticker, false)
                    .setGone(R.id.img_collect, false)
                    .setGone(R.id.download, false)
                    .addOnClickListener(R.id.img_delete);
        } else {
            ImageUtils.showSquare(mContext, item.resimg, (ImageView) helper.getView(R.id.iv_sticker));
            // Download and delete stay hidden, the collect mark follows item.keep, and the new
            // badge shows when isnew is "1".
            helper.setGone(R.id.download, false)
                    .setGone(R.id.img_delete, false)
                    .setGone(R.id.img_collect, item.keep)
                    .setGone(R.id.iv_sticker, true)
                    .setGone(R.id.iv_new, "1".equals(item.isnew))
                    .addOnClickListener(R.id.iv_sticker)
                    .addOnLongClickListener(R.id.iv_sticker);
            if (!SPUtils.getBoolean("is_vip", false) && mExclusive) {
                helper.setGone(R.id.download, false);
            }
            // 判断此贴纸是否有标签
            if (TextUtils.isEmpty(item.tips)) {
                // Without tips the slanted label is hidden; with tips it replaces the new badge.
                helper.getView(R.id.slantedTextview).setVisibility(View.GONE);
            } else {
                ((SlantedTextView) helper.getView(R.id.slantedTextview)).setText(item.tips);
                helper.getView(R.id.slantedTextview).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_new).setVisibility(View.GONE);
            }
            // 判断此贴纸是否设置贴纸底图颜色
            if (!TextUtils.isEmpty(item.getBgColor()) && item.getBgColor().length() > 1) {
                helper.getView(R.id.rl_sticker_bg).setBackgroundColor(Color.parseColor(item.getBgColor()));
            } else {
                // Set explicitly so a recycled tile does not keep an earlier sticker's color.
                helper.getView(R.id.rl_sticker_bg).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * A selected tile gets the white check and the overlay; an unselected one has both cleared.
     */
    private void setSelectUI(ImageView iv_select, ImageView transparent_bg, boolean isShow) {
        if (isShow) {
            iv_select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_select));
            transparent_bg.setVisibility(View.VISIBLE);
        } else {
            iv_select.setImageDrawable(null);
            transparent_bg.setVisibility(View.GONE);
        }
    }
}
