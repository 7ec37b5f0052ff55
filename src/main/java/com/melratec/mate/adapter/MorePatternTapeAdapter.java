/*
 * Shows pattern-tape cache entries in a BaseQuickAdapter grid, each as an image with rounded
 * horizontal corners and optional "new" and VIP badges, and reports taps on the item and on its
 * download view through the adapter's child click listener.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MorePatternTapeAdapter extends BaseQuickAdapter<DiaryLaceCache, BaseViewHolder> {
    public MorePatternTapeAdapter(int layoutResId, List<DiaryLaceCache> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryLaceCache item) {
        ImageUtils.showHorizontalRadius(mContext, item.imageSign, (ImageView) helper.getView(R.id.iv), 10);
        // setGone(id, true) shows a view and false hides it: download is always hidden, the new
        // badge shows when isNew is "1", and the VIP badge shows when vipFlag is "true".
        helper.setGone(R.id.download, false)
                .setGone(R.id.iv_new, "1".equals(item.isNew))
                .setGone(R.id.img_vip, "true".equals(item.vipFlag))
                .addOnClickListener(R.id.rl_iv_layout)
                .addOnClickListener(R.id.download);
    }
}
