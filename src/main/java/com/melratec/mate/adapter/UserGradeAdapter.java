/*
 * Fills one achievement row per grade entry. It picks the category label from the entry's cate
 * value, highlights the background when wearable is 2, loads the badge image and registers a child
 * click on the achievement layout.
 */
package com.melratec.mate.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.GradeUserEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserGradeAdapter extends BaseQuickAdapter<GradeUserEntity.Grade, BaseViewHolder> {

    public UserGradeAdapter(int layoutResId, List<GradeUserEntity.Grade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeUserEntity.Grade item) {
        if (TextUtils.equals("sign", item.getCate())) {
            helper.setText(R.id.tv_achievement_category, R.string.continuous_sign_in_achievement);
        } else {
            helper.setText(R.id.tv_achievement_category, R.string.excellent_works_achievement);
        }
        // The else branch resets the background to null because rows are recycled; without it, a
        // row that once showed the flashy background would keep it.
        if (item.getWearable() == 2) {
            helper.getView(R.id.achievement_layout).setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_achievement_flashy));
        } else {
            helper.getView(R.id.achievement_layout).setBackground(null);
        }

        ImageUtils.showSquare(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_achievement));
        helper.addOnClickListener(R.id.achievement_layout);
    }
}
