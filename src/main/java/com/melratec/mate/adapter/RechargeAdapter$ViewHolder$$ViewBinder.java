/*
 * Binds the name, price and discount text views, the check container and the label image of a
 * RechargeAdapter.ViewHolder by resource id, and nulls all five on unbind. Each lookup is
 * required, so bind fails with the quoted field name when the inflated layout lacks the id.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class RechargeAdapter$ViewHolder$$ViewBinder<T extends RechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vip_options_name, "field 'mRechargeNameTv'");
    target.mRechargeNameTv = finder.castView(view, R.id.tv_vip_options_name, "field 'mRechargeNameTv'");
    view = finder.findRequiredView(source, R.id.tv_vip_options_price, "field 'mRechargeMoneyTv'");
    target.mRechargeMoneyTv = finder.castView(view, R.id.tv_vip_options_price, "field 'mRechargeMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_vip_options_discount_price, "field 'mRechargeDiscountTv'");
    target.mRechargeDiscountTv = finder.castView(view, R.id.tv_vip_options_discount_price, "field 'mRechargeDiscountTv'");
    // mItemView is the container whose background RechargeAdapter switches to mark the checked
    // option.
    view = finder.findRequiredView(source, R.id.rl_check, "field 'mItemView'");
    target.mItemView = finder.castView(view, R.id.rl_check, "field 'mItemView'");
    // mLabelImg is shown or hidden per item depending on whether the option has tips.
    view = finder.findRequiredView(source, R.id.img_first_vip, "field 'mLabelImg'");
    target.mLabelImg = finder.castView(view, R.id.img_first_vip, "field 'mLabelImg'");
  }

  @Override
  public void unbind(T target) {
    target.mRechargeNameTv = null;
    target.mRechargeMoneyTv = null;
    target.mRechargeDiscountTv = null;
    target.mItemView = null;
    target.mLabelImg = null;
  }
}
