/*
 * Binds online DiaryTemplateCache templates into BaseQuickAdapter rows: each row loads the
 * template's thumbnail with rounded top corners, sets the title, shows a "new" badge when flagged,
 * and reports taps on the whole item and on its download view through the adapter's child-click
 * callback.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiaryMoreTemplateAdapter extends BaseQuickAdapter<DiaryTemplateCache, BaseViewHolder> {
    public DiaryMoreTemplateAdapter(int layoutResId, List<DiaryTemplateCache> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryTemplateCache item) {

        String url = item.imageSign;

        // A sign without "http" is taken as relative to LEKU_REFERER, so "t/1.png" becomes
        // LEKU_REFERER + "/t/1.png".
        if(!url.contains("http")){
            url = Constants.LEKU_REFERER+"/"+url;
        }
        // 图片
        ImageUtils.showVerticalTopRound(mContext, url, (ImageView) helper.getView(R.id.pic),5);

        // The badge is visible only when isNew is exactly "1"; calling equals on the literal also
        // treats a null isNew as not new.
        helper.setGone(R.id.iv_new, "1".equals(item.isNew))
                .setText(R.id.title, item.name)
                .addOnClickListener(R.id.template_layout)
                .addOnClickListener(R.id.download);
    }
}
