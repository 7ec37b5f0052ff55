/*
 * BaseQuickAdapter that binds DiaryLaceCache items into tape rows. For each item, convert loads
 * the image either from the item's imageSign directly (online mode) or from a path in the local
 * download folder (offline mode). It then shows the download icon only for items not yet
 * downloaded and registers child clicks on the row and on that icon. The mode flag is set from
 * outside and is read during binding.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 日记花带
 */

public class PatternTapeAdapter extends BaseQuickAdapter<DiaryLaceCache, BaseViewHolder> {
    RelativeLayout rlItem;
    ImageView iv;
    ImageView download;
    ProgressBar progressbar;

    /**
     * Defaults to offline, so images come from the local download folder until setIsOnline(true)
     * is called.
     */
    private boolean mIsOnline = false;

    public PatternTapeAdapter(int layoutResId, List<DiaryLaceCache> data) {
        super(layoutResId, data);
    }

    /**
     * Changes only rows bound later. Rows already on screen keep their image until the caller
     * notifies the adapter.
     */
    public void setIsOnline(boolean isOnline) {
        this.mIsOnline = isOnline;
    }

    @Override
    protected void convert(BaseViewHolder holder, DiaryLaceCache item) {
        if (mIsOnline) {
            ImageUtils.showHorizontal(mContext, item.imageSign, (ImageView) holder.getView(R.id.iv));
        } else {
            // Offline mode builds the file path from DIARY_SD_DOWNLOAD plus the name that
            // Utils.getImage derives from imageSign.
            ImageUtils.showHorizontal(mContext, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign), (ImageView) holder.getView(R.id.iv));
        }
        // setGone shows the download icon when its second argument is true, so the icon is visible
        // only while isDownload is false. Taps on the row and on the icon reach the adapter's
        // child-click listener, which can tell them apart by view id.
        holder.setGone(R.id.download, !item.isDownload)
                .addOnClickListener(R.id.rl_item)
                .addOnClickListener(R.id.download);
    }

}
