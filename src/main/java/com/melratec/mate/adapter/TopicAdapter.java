/*
 * Fills one row per topic entry. It loads the entry's image as a square into the image view, then
 * sets the title and a participant line.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.TopicEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public TopicAdapter(int layoutResId, List<TopicEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        ImageUtils.showSquare(mContext, item.img, (ImageView) helper.getView(R.id.image));
        // The participant line passes actnum to String.format with the canyu_people string, so
        // that resource is expected to hold a placeholder for it.
        helper.setText(R.id.topic_title,item.desc)
                .setText(R.id.topic_people,String.format(mContext.getString(R.string.canyu_people),item.actnum));
    }
}
