/*
 * Binds one diary tile in a taste card's horizontal strip: avatar, title, like count, the rendered
 * page image loaded with Glide, and a heart icon that is filled when ispraise is true. The root
 * view is registered for child clicks, which DiscoverCardAdapter uses to open the diary.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoverCardImageAdapter extends BaseQuickAdapter<TasteEntity.DataBean.TasteListBean.DiaryListBean, BaseViewHolder> {

    /**
     * Picked by adapter position modulo four so that neighbouring tiles differ; for example,
     * position 5 uses index 1.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};

    public DiscoverCardImageAdapter(int layoutResId, List<TasteEntity.DataBean.TasteListBean.DiaryListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TasteEntity.DataBean.TasteListBean.DiaryListBean item) {
        ImageUtils.showCircleAvatar(mContext, item.userimg, (ImageView) helper.getView(R.id.square_item_avatar));
        helper.setText(R.id.square_item_title, item.title)
                .setText(R.id.square_item_zan, String.format(mContext.getString(R.string.blank), item.praisenum));

        String diaryUrl;
        // When both page sizes are known, the requested height is width times 110 / 96.5,
        // truncated to int; for example, a width of 965 gives 1100. Otherwise sizes 0 and false
        // are passed.
        if (item.pagewidth != 0 && item.pageheight != 0) {
            diaryUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, item.pagewidth, (int) (item.pagewidth * 110 / 96.5), true);
        } else {
            diaryUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
        }

        // SOURCE keeps the original downloaded data in the disk cache, and dontAnimate shows the
        // image without a transition when it arrives.
        Glide.with(mContext)
                .load(diaryUrl)
                .placeholder(placeholders[helper.getAdapterPosition() % placeholders.length])
                .error(placeholders[helper.getAdapterPosition() % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.square_item_image));

        helper.setImageResource(R.id.square_aixin, item.ispraise ? R.mipmap.icon_aixin_selected : R.mipmap.like_gray)
                .addOnClickListener(R.id.root_layout);
    }


}
