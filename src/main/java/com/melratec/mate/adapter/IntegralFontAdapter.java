/*
 * Fills each row of the points font list with a preview image, a name and a price, and shows
 * either the exchange button or the exchanged mark depending on whether the font was bought.
 */
package com.melratec.mate.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.IntegralFontEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralFontAdapter extends BaseQuickAdapter<IntegralFontEntity.DataBean.FontListBean, BaseViewHolder> {

    public IntegralFontAdapter(@LayoutRes int layoutResId, @Nullable List<IntegralFontEntity.DataBean.FontListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralFontEntity.DataBean.FontListBean item) {
        ImageUtils.showSquare(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_font));
        // Exactly one of not_exchange and already_exchange is visible, decided by isIsbuy. Click
        // listeners are registered for not_exchange and the preview iv_font, while
        // already_exchange gets none.
        helper.setVisible(R.id.not_exchange, !item.isIsbuy()).setVisible(R.id.already_exchange, item.isIsbuy()).setText(R.id.iv_name, item.getDesc()).setText(R.id.integral_num, item.getPrice()).addOnClickListener(R.id.not_exchange).addOnClickListener(R.id.iv_font);
    }

}
