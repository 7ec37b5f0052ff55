/*
 * Connects a coupon row's views to the holder fields that ValidCouponAdapter.ViewHolder reads.
 * bind looks up each view by resource id in the inflated row and casts it to the field's type, and
 * unbind clears those fields again.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ValidCouponAdapter$ViewHolder$$ViewBinder<T extends ValidCouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the row layout lacks this id, so
    // every listed id must exist in the coupon row layout.
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.useprice, "field 'useprice'");
    target.useprice = finder.castView(view, R.id.useprice, "field 'useprice'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  /**
   * Nulling each reference keeps the holder from pinning the row views after unbinding.
   */
  @Override public void unbind(T target) {
    target.price = null;
    target.useprice = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivSelect = null;
    target.rlItem = null;
  }
}
