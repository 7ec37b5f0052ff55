/*
 * Binds DiaryTemplateCache templates into rows of the given layout for the BaseQuickAdapter
 * library, choosing between an online and a local thumbnail source. convert builds the image URL,
 * loads it with top corners rounded by 5, sets the title and registers pic for child-click
 * callbacks; type 0 hides the choose marker and the download view, type 2 shows the marker and
 * reflects isChecked. setIsOnline switches the source for rows bound after the call.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiaryLocalTemplateAdapter extends BaseQuickAdapter<DiaryTemplateCache, BaseViewHolder> {
    private int type;
    private boolean mIsOnline = false;

    public DiaryLocalTemplateAdapter(int layoutResId, List<DiaryTemplateCache> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryTemplateCache item) {
        String url;

        if(mIsOnline){
            url = item.imageSign;
            // Signs containing "http" or the app name are used as they are; any other sign is
            // taken as relative, so "a/b.png" becomes LEKU_REFERER + "/a/b.png".
            if(!(url.contains("http")||url.contains(mContext.getString(R.string.app_name)))){
                url = Constants.LEKU_REFERER+"/"+url;
            }
        }else{
            // Offline rows read the stored copy under Constants.DIARY_SD_DOWNLOAD.
            url = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
        }
        // 图片
        ImageUtils.showVerticalTopRound(mContext, url, (ImageView) helper.getView(R.id.pic),5);
        helper.setText(R.id.title, item.name)
                .addOnClickListener(R.id.pic);
        if(type == 0){
            helper.setGone(R.id.choose,false)
                    .setGone(R.id.download,false);
        }else if(type == 2){
            // In this library setGone(id, true) makes the view visible, so the transparent overlay
            // shows only for checked items.
            helper.setGone(R.id.choose,true)
                    .setImageResource(R.id.choose,item.isChecked?R.mipmap.pic_selected:R.mipmap.pic_no_selected)
                    .setGone(R.id.transparent,item.isChecked);
        }

    }

    public void setIsOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }
}
