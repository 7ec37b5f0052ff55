/*
 * Wires the views of a coupon row into the fields of CouponsAdapter.CouponHolder and releases them
 * again. bind looks up each id in the source view through the ButterKnife finder and casts the
 * result to the field's type. The finder fails with the quoted field description when a view is
 * absent. unbind sets the same nine fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * Bounded by CouponHolder so that subclasses of the holder can use the same binder.
 */
public class CouponsAdapter$CouponHolder$$ViewBinder<T extends CouponsAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so an error from a missing or mistyped id points at
    // that field.
    view = finder.findRequiredView(source, R.id.rl_item, "field 'item'");
    target.item = finder.castView(view, R.id.rl_item, "field 'item'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'bg_layout'");
    target.bg_layout = finder.castView(view, R.id.bg_layout, "field 'bg_layout'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.useprice, "field 'useprice'");
    target.useprice = finder.castView(view, R.id.useprice, "field 'useprice'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
  }

  /**
   * Clears every field bound above, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.item = null;
    target.tip = null;
    target.bg_layout = null;
    target.tv_price = null;
    target.desc = null;
    target.useprice = null;
    target.time = null;
    target.image = null;
    target.tvUse = null;
  }
}
