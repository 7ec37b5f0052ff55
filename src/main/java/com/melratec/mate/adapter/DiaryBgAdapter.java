/*
 * Binds DiaryBgCache entries into list rows and forwards taps as item-child clicks to whoever
 * listens on the adapter. The four-argument constructor registers a delegate that picks each row's
 * layout from its layoutType; the five-argument constructor adds the exclusive flag and keeps the
 * single layout passed in. In convert, layout-0 rows are filled by mType: 0 shows a thumbnail,
 * taken from the network or the SD download folder depending on mIsOnline, and 1 shows either a
 * delete-only slot or a loaded picture with new and collect badges. Call setIsOnline before rows
 * bind, because it changes nothing already drawn.
 */
package com.melratec.mate.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class DiaryBgAdapter extends BaseQuickAdapter<DiaryBgCache, BaseViewHolder> {
    /**
     * Picks the layout-0 binding: 0 loads thumbnails by network state, 1 handles kept and new
     * items; any other value only sets the title and the clicks.
     */
    private int mType;
    private boolean mIsArtist;//是否是艺术字
    /**
     * Only "vip" is checked; the four-argument constructor leaves this null, so the VIP check
     * never hides the download view for those adapters.
     */
    private String mExclusive;
    /**
     * Stays false until setIsOnline is called, and is read only when mType is 0.
     */
    private boolean mIsOnline = false;//是否联网

    public DiaryBgAdapter(int layoutResId, List<DiaryBgCache> data, int type, boolean isArtist, String exclusive) {
        super(layoutResId, data);
        mType = type;
        mIsArtist = isArtist;
        mExclusive = exclusive;
    }

    public DiaryBgAdapter(int layoutResId, List<DiaryBgCache> data, int type, boolean isArtist) {
        super(layoutResId, data);
        mType = type;
        mIsArtist = isArtist;
        // Each row's own layoutType decides its view type: 0 maps to local_bg_item and 1 to
        // item_custom_color_layout.
        setMultiTypeDelegate(new MultiTypeDelegate<DiaryBgCache>() {
            @Override
            protected int getItemType(DiaryBgCache entity) {
                return entity.layoutType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0,
                        R.layout.local_bg_item)
                .registerItemType(1,
                        R.layout.item_custom_color_layout);

    }

    /**
     * Only stores the flag; rows already on screen keep their image source until they are bound
     * again.
     */
    public void setIsOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }


    @Override
    protected void convert(BaseViewHolder helper, DiaryBgCache item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.title, item.name);
                if (mType == 0) {
                    helper.getView(R.id.choose).setVisibility(View.GONE);
                    if (mIsOnline) {//联网状态加载的是网络的缩略图
                        // Online, imageSign is made absolute through Utils.getAbsoluteUrl;
                        // offline, the file is looked up under Constants.DIARY_SD_DOWNLOAD using
                        // Utils.getImage(imageSign). Both use a corner radius of 5.
                        ImageUtils.showVerticalRound(mContext, Utils.getAbsoluteUrl(item.imageSign), (ImageView) helper.getView(R.id.pic), 5);
                    } else {//加载的是本地图片
                        ImageUtils.showVerticalRound(mContext, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign), (ImageView) helper.getView(R.id.pic), 5);
                    }
                    helper.setGone(R.id.download, false);

                } else if (mType == 1) {
                    // A "keep" entry with an empty imageSign hides the picture and every badge and
                    // shows only the delete button, which alone gets a click listener.
                    if ("keep".equals(item.type) && TextUtils.isEmpty(item.imageSign)) {
                        helper.setGone(R.id.pic, false)
                                .setGone(R.id.img_delete, true)
                                .setGone(R.id.choose, false)
                                .setGone(R.id.download, false)
                                .setGone(R.id.iv_new, false)
                                .setGone(R.id.img_collect, false)
                                .addOnClickListener(R.id.img_delete);
                    } else {
                        // Here imageSign is passed to the loader as is, with no URL resolving; the
                        // collect icon follows item.keep.
                        ImageUtils.showVerticalRound(mContext, item.imageSign, (ImageView) helper.getView(R.id.pic), 5);
                        helper.setGone(R.id.pic, true)
                                .setGone(R.id.img_delete, false)
                                .setGone(R.id.img_collect, item.keep)
                                .addOnClickListener(R.id.pic)
                                .addOnLongClickListener(R.id.pic);

                        helper.getView(R.id.choose).setVisibility(View.GONE);
                        // Only isNew equal to "1" shows the badge; null or any other value hides
                        // it. The explicit hide is needed because recycled views keep their last
                        // state.
                        if ("1".equals(item.isNew)) {
                            helper.setGone(R.id.iv_new, true);
                        } else {
                            helper.setGone(R.id.iv_new, false);
                        }
                        helper.setGone(R.id.download, false);
                    }
                }
                // Reads the "is_vip" preference (default false), so for a non-VIP user on a "vip"
                // list the download view stays hidden whatever branch ran above.
                if (!SPUtils.getBoolean("is_vip", false) && "vip".equals(mExclusive)) {
                    helper.getView(R.id.download).setVisibility(View.GONE);
                }
                // Every layout-0 row registers these two clicks, whatever mType is.
                helper.addOnClickListener(R.id.bg_layout)
                        .addOnClickListener(R.id.download);
                break;
            case 1:
                // Layout-1 rows only report taps on their root layout.
                helper.addOnClickListener(R.id.item_root_layout);
                break;
            case 2:
                helper.addOnClickListener(R.id.item_root_layout);
                break;
            default:
                break;

        }

    }
}
