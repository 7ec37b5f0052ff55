/*
 * Fills each row of the points-exchange list with a description, a score formatted through the
 * num_integral string, and a fixed icon picked by the item's type.
 */
package com.melratec.mate.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.TasksAndIntegralExchangeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralExchangeAdapter extends BaseQuickAdapter<TasksAndIntegralExchangeEntity.DataBean.ConvertBean, BaseViewHolder> {

    public IntegralExchangeAdapter(@LayoutRes int layoutResId, @Nullable List<TasksAndIntegralExchangeEntity.DataBean.ConvertBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each row on bind; only text and the icon are set, with no click handling here.
     */
    @Override
    protected void convert(BaseViewHolder helper, TasksAndIntegralExchangeEntity.DataBean.ConvertBean item) {
        // The score is inserted into the num_integral format string from resources.
        helper.setText(R.id.tv_name, item.desc).setText(R.id.tv_score,
                String.format(mContext.getString(R.string.num_integral), item.score));
        // item.type must not be null, since a switch on a null String throws; a type matching none
        // of the cases leaves iv_pic as it was.
        switch (item.type) {
            case "paster":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_paster);
                break;
            case "bg":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_bg);
                break;
            case "coupon":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_coupon);
                break;
            case "font":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_font);
                break;
            case "cover":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_custom_cover);
                break;
            case "effect":
                helper.setImageResource(R.id.iv_pic, R.mipmap.exchange_dynamic_effect);
                break;
        }

    }

}
