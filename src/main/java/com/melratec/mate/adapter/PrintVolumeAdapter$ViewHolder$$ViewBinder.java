/*
 * Binds the price, name, print volume and integral text views plus the item container of a
 * PrintVolumeAdapter.ViewHolder by resource id. findRequiredView fails when an id is missing from
 * the inflated layout, and the quoted string names the field in that error.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PrintVolumeAdapter$ViewHolder$$ViewBinder<T extends PrintVolumeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_print_volume, "field 'tvPrintVolume'");
    target.tvPrintVolume = finder.castView(view, R.id.tv_print_volume, "field 'tvPrintVolume'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding clears all five fields so the holder no longer refers to the item views.
    target.tvPrice = null;
    target.tvName = null;
    target.tvPrintVolume = null;
    target.tvIntegral = null;
    target.llItem = null;
  }
}
